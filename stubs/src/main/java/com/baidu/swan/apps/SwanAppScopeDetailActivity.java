// Stand-in for com.baidu.swan.apps.SwanAppScopeDetailActivity of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the page that shows a scope's agreement, the "url"
// extra, in a plain web view.
package com.baidu.swan.apps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class SwanAppScopeDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
