// Stand-in for com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler of Baidu's swan game ad SDK (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.game.ad.jsbridge;

public class BaseHtmlBridgeHandler {
}
