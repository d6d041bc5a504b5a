/*
 * A DirectionTextView whose text sizing goes through a VerifySysSuitableFontHook, so the textLevel
 * attribute and setTextScale change how sizes set later are drawn.
 */
package com.platform.usercenter.sdk.verifysystembasic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerifySysSuitableFontTextView extends DirectionTextView {

    private VerifySysSuitableFontHook mSuitableFontHook;

    public VerifySysSuitableFontTextView(Context context) {
        this(context, null);
    }

    public VerifySysSuitableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifySysSuitableFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after super returns, so DirectionTextView's direction setup has already run when
        // the hook reads the level.
        mSuitableFontHook = new VerifySysSuitableFontHook();
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes the hook is never configured, its level stays 0, and setTextSize
        // behaves like a plain TextView's.
        if (null == attrs) {
            return;
        }
        mSuitableFontHook.hookConstruction(this, context, attrs, defStyleAttr);
    }

    public void setTextScale(int textScale) {
        mSuitableFontHook.setTextScale(this, textScale);
    }

    @Override
    public void setTextSize(float size) {
        mSuitableFontHook.setTextSize(this, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        mSuitableFontHook.setTextSize(this, unit, size);
    }
}
