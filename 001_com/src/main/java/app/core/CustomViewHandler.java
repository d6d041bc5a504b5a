package app.core;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Receives show and hide events for custom views that come from a WebChromeClient.
 */
public interface CustomViewHandler {
    /* Called when a custom view has been placed
     * on the screen
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /* Called when a custom view has been removed from
     * the screen
     */
    void onHideCustomView();

}
