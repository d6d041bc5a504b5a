// Stand-in for com.baidu.webkit.sdk.WebView of Baidu's T7 (Zeus) webkit SDK (no registry serves
// it): called members only. Without the Zeus kernel the SDK's WebView is the system one.
package com.baidu.webkit.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
