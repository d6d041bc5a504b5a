// Stand-in for com.baidu.poly.widget.sign.ApplySignView of Baidu's poly pay SDK (no registry serves it): called
// members only. The sign panel: a close view, a title, the sign text (in the colour the server names) and the
// sign button, which stays disabled while a sign is under way.
package com.baidu.poly.widget.sign;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ApplySignView extends LinearLayout {
    private final TextView mCloseView;
    private final TextView mTitleView;
    private final TextView mContentView;
    private final Button mProgressBtn;

    public ApplySignView(Context context) {
        this(context, null);
    }

    public ApplySignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCloseView = new TextView(context);
        mCloseView.setText("\u00d7");
        mTitleView = new TextView(context);
        mContentView = new TextView(context);
        mProgressBtn = new Button(context);
        addView(mCloseView);
        addView(mTitleView);
        addView(mContentView);
        addView(mProgressBtn);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String content, String color) {
        mContentView.setText(content);
        if (!TextUtils.isEmpty(color)) {
            mContentView.setTextColor(Color.parseColor(color));
        }
    }

    public View getCloseView() {
        return mCloseView;
    }

    public View getProgressBtn() {
        return mProgressBtn;
    }

    /** Disables the sign button while the sign runs (through the channel's page or the server). */
    public void startLoad(boolean toChannel) {
        mProgressBtn.setEnabled(false);
    }

    public void reset() {
        mProgressBtn.setEnabled(true);
    }
}
