package com.nearme.play.battle.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tips one after the other, switching every few seconds while attached.
 */
public class VerticalSwitchTextView extends TextView {

    private static final long SWITCH_INTERVAL = 3000L;

    private final List<String> mContents = new ArrayList<>();
    private int mIndex;

    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContents.size() > 1) {
                mIndex = (mIndex + 1) % mContents.size();
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(300);
                setText(mContents.get(mIndex));
                startAnimation(fadeIn);
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        super(context);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(List<String> contents) {
        removeCallbacks(mSwitchRunnable);
        mContents.clear();
        if (contents != null) {
            mContents.addAll(contents);
        }
        mIndex = 0;
        setText(mContents.isEmpty() ? "" : mContents.get(0));
        if (mContents.size() > 1 && isAttachedToWindow()) {
            postDelayed(mSwitchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContents.size() > 1) {
            postDelayed(mSwitchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitchRunnable);
        super.onDetachedFromWindow();
    }
}
