/*
 * Shows a bottom strip with a progress bar and a text label that pairs a loading string with the
 * percentage. The layout is inflated and added in every constructor. Each public method checks its
 * views for null before use.
 */
package com.nearme.play.battle.component.loader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nearme.play.sdk.R;

public class SplashAdBottomView extends FrameLayout {

    private ProgressBar mProgressBar;
    private TextView mProgressInfoView;

    public SplashAdBottomView(Context context) {
        super(context);
        init();
    }

    public SplashAdBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashAdBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_splash_ad_float, this, false);
        mProgressBar = root.findViewById(R.id.bottom_progress);
        mProgressInfoView = root.findViewById(R.id.tvProgressInfo);
        addView(root);
    }

    /**
     * The value is clamped to 0 to 100 before it is used for both the bar and the text, so the
     * label never shows a value outside that range. For example, 150 becomes 100 and produces the
     * loading string followed by " 100%". The bar animates on API 24 (N) and higher.
     */
    public void setProgress(int progress) {
        if (null == mProgressBar) {
            return;
        }
        progress = Math.max(0, Math.min(100, progress));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(progress, true);
        } else {
            mProgressBar.setProgress(progress);
        }

        if (null != mProgressInfoView) {
            String content = getResources().getString(R.string.engine_battle_text_game_loading);
            content = content + " " + progress + "%";
            mProgressInfoView.setText(content);
        }
    }

    /**
     * The same drawable serves as the bar's whole progress drawable, so it must contain both the
     * background and the progress layers.
     */
    public void setProgressBackgroundAndProcessDrawable(Drawable drawable) {
        if (null != mProgressBar) {
            mProgressBar.setProgressDrawable(drawable);
        }
    }

    /**
     * GONE removes the bar from the layout, unlike SingleGameLoadingView, which uses INVISIBLE and
     * keeps the space. The text label is not affected.
     */
    public void setProgressVisible(boolean visible) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
