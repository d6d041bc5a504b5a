package com.platform.oms.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a web page while it loads (a progress spinner) and when it failed (a retry text; a click on
 * the view retries).
 */
public class WebErrView extends FrameLayout {
    private final ProgressBar mProgress;
    private final TextView mErrorText;
    private boolean mIsErr;

    public WebErrView(Context context) {
        this(context, null);
    }

    public WebErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorText = new TextView(context);
        mErrorText.setText(android.R.string.httpErrorBadUrl);
        mErrorText.setVisibility(View.GONE);
        addView(mErrorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        mIsErr = false;
        setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mErrorText.setVisibility(View.GONE);
    }

    /**
     * A successful load hides the view; a failed one shows the error.
     */
    public void endLoading(boolean success) {
        mIsErr = !success;
        mProgress.setVisibility(View.GONE);
        if (success) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mErrorText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isErr() {
        return mIsErr;
    }

    public void onPause() {
        // the spinner stops with the window; nothing to hold
    }

    public void onResume() {
        // the spinner restarts with the window; nothing to restore
    }

    public void onDestroy() {
        removeAllViews();
    }
}
