package org.brivirel.component.view.webview;

import android.webkit.WebViewClient;

/**
 * The client of a web view that the runtime opens for a third party's page (the WeChat H5 pay
 * page, the QQ login page); it knows which page it serves.
 */
public class BaseWebViewClient extends WebViewClient {
    /** The third-party pages the runtime shows in a web view of its own. */
    public enum WebSourceType {
        WX_PAY,
        QQ_LOGIN
    }

    public final WebSourceType sourceType;

    public BaseWebViewClient(WebSourceType sourceType) {
        this.sourceType = sourceType;
    }
}
