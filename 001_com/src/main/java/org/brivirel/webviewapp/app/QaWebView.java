package org.brivirel.webviewapp.app;

import android.content.Context;

import com.heytap.tbl.webkit.WebView;

/**
 * The web view a web app's pages run in. Each scroll of the page is told to the listener, which
 * moves the native components laid over the page with it.
 */
public class QaWebView extends WebView {
    /** Told of each scroll of the page. */
    public interface b {
        void a(int left, int top);
    }

    private b mOnScrollChangedListener;

    public QaWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangedListener(b listener) {
        mOnScrollChangedListener = listener;
    }

    /** Whether the vendor web kernel draws the pages rather than the system web view. */
    public boolean b() {
        return isUsingTBLWebView();
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.a(left, top);
        }
    }
}
