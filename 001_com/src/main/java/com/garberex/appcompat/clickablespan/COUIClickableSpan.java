package com.garberex.appcompat.clickablespan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span in the given colour that calls its listener when tapped.
 */
public class COUIClickableSpan extends ClickableSpan {

    public interface SpannableStrClickListener {
        void onClick();
    }

    private final Context mContext;
    private ColorStateList mTextColor;
    private SpannableStrClickListener mListener;

    public COUIClickableSpan(Context context) {
        mContext = context;
    }

    public void setClickTextColor(ColorStateList color) {
        mTextColor = color;
    }

    public void setStatusBarClickListener(SpannableStrClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mTextColor != null) {
            ds.setColor(mTextColor.getDefaultColor());
        }
        ds.setUnderlineText(false);
    }
}
