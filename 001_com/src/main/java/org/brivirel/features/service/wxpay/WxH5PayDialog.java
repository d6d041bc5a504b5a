package org.brivirel.features.service.wxpay;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog the WeChat H5 pay page runs in: a title with a close button, a line for the
 * countdown, and the web view. The web view starts transparent; the caller shows it once the page
 * had time to load.
 */
public class WxH5PayDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mCloseButton;
    private final WebView mWebView;
    private long mShownAt;

    /**
     * verify: whether the H5 pay verify switch (or its package white list) holds for the app;
     * nothing the callers do tells what the dialog changes for it, so it changes nothing here.
     */
    public WxH5PayDialog(Context context, boolean verify) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        titleBar.addView(mTitle, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mCloseButton = new TextView(context);
        mCloseButton.setText("\u00d7");
        titleBar.addView(mCloseButton);
        root.addView(titleBar);
        mSubTitle = new TextView(context);
        root.addView(mSubTitle);
        mWebView = new WebView(context);
        mWebView.setAlpha(0f);
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public void setCustomTitle(String title) {
        mTitle.setText(title);
    }

    public void setSpannableSubTitle(CharSequence text) {
        mSubTitle.setText(text);
    }

    public void setOnCloseBtnClick(View.OnClickListener listener) {
        mCloseButton.setOnClickListener(listener);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** How long the dialog has been showing, in milliseconds; 0 before it shows. */
    public long getShowTime() {
        return mShownAt == 0 ? 0 : SystemClock.elapsedRealtime() - mShownAt;
    }

    @Override
    public void show() {
        super.show();
        mShownAt = SystemClock.elapsedRealtime();
    }
}
