/*
 * A full-screen overlay that shows a rotating loading image with a text label. setLoading switches
 * it between visible with the spin animation running and gone with the animation cleared. Each
 * call also forces the view's layout params to match the parent in both directions.
 * setClickable(true) makes the overlay consume taps, so views beneath it do not receive them while
 * it is visible.
 */
package com.baidu.poly.widget.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.poly.R;

public class ToastLoadingView extends FrameLayout {

    private ImageView loadingView;
    private TextView textView;
    /**
     * Loaded once in initView and reused on every setLoading(true) call.
     */
    private Animation rotateAnimation;
    private boolean mIsLoading = false;

    public ToastLoadingView(Context context) {
        this(context, null);
    }

    public ToastLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout to this view, so the findViewById calls below find their
        // ids inside it.
        LayoutInflater.from(context).inflate(R.layout.view_toast_loading, this, true);
        loadingView = (ImageView) findViewById(R.id.toast_loading_view);
        textView = (TextView) findViewById(R.id.toast_text_view);
        // Load the animation from the resource file
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        setClickable(true);
    }

    private void modifyLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A view not yet added to a parent can have no params, so new ones are set; otherwise the
        // existing object is edited in place.
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void setLoading(boolean isLoading) {
        modifyLayoutParams();
        mIsLoading = isLoading;
        if (mIsLoading) {
            setVisibility(View.VISIBLE);
            loadingView.startAnimation(rotateAnimation);
        } else {
            loadingView.clearAnimation();
            setVisibility(View.GONE);
        }
    }

    public boolean getIsLoading() {
        return mIsLoading;
    }

    /**
     * Changes only the label. Visibility is left to setLoading.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
