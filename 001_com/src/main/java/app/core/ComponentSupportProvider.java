package app.core;

import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONObject;

/**
 * The "webview" provider: which web components (canvas, video) the host's web view supports, and
 * a web view to run them in.
 */
public interface ComponentSupportProvider {
    int getSupportStatus(String component);

    QaWebView getWebView();

    JSONObject buildConfigJson();
}
