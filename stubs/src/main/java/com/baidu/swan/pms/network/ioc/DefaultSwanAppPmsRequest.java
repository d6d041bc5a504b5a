// Stand-in for com.baidu.swan.pms.network.ioc.DefaultSwanAppPmsRequest of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppPmsRequest, with nothing to do.
package com.baidu.swan.pms.network.ioc;

public class DefaultSwanAppPmsRequest implements ISwanAppPmsRequest {
}
