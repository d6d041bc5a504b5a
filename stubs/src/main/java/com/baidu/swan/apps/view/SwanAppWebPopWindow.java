// Stand-in for com.baidu.swan.apps.view.SwanAppWebPopWindow of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A popup over an activity with a title, a close
// button and a web page.
package com.baidu.swan.apps.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwanAppWebPopWindow {
    public enum CloseStyle {
        CLOSE_AT_LEFT,
        CLOSE_AT_RIGHT
    }

    private final Activity mActivity;
    private final String mUrl;
    private final PopupWindow mPopupWindow = new PopupWindow();
    private String mTitle;
    private int mMinHeight;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private CloseStyle mCloseStyle = CloseStyle.CLOSE_AT_LEFT;

    public SwanAppWebPopWindow(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    public SwanAppWebPopWindow setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public SwanAppWebPopWindow setMinPopWindowHeight(int height) {
        mMinHeight = height;
        return this;
    }

    public SwanAppWebPopWindow setPopWindowWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwanAppWebPopWindow setCloseStyle(CloseStyle closeStyle) {
        mCloseStyle = closeStyle;
        return this;
    }

    public SwanAppWebPopWindow initViews() {
        FrameLayout titleBar = new FrameLayout(mActivity);
        TextView title = new TextView(mActivity);
        title.setText(mTitle);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(mActivity);
        close.setText("\u2715");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        titleBar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | (mCloseStyle == CloseStyle.CLOSE_AT_RIGHT ? Gravity.END : Gravity.START)));
        WebView webView = new WebView(mActivity);
        webView.loadUrl(mUrl);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setMinimumHeight(mMinHeight);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(titleBar);
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMinHeight));
        mPopupWindow.setContentView(content);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        return this;
    }

    public void show() {
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.END, 0, 0);
    }
}
