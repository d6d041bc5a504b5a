// Stand-in for com.baidu.swan.apps.event.message.SwanAppNativeMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a message from native code for a page's web view.
package com.baidu.swan.apps.event.message;

public class SwanAppNativeMessage {
    public String mData;
    public String mWebViewId;
}
