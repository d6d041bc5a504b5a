// Stand-in for com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.pms.network.ioc;

public interface ISwanAppPmsRequest {
}
