// Stand-in for com.baidu.webkit.sdk.plugin.ZeusPluginFactory of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only (the Invoker type a plugin keeps).
package com.baidu.webkit.sdk.plugin;

public interface ZeusPluginFactory {

    interface Invoker {
    }
}
