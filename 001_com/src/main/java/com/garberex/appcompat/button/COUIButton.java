package com.garberex.appcompat.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

/**
 * The design library's button; here it draws as the platform's AppCompat button.
 */
public class COUIButton extends AppCompatButton {

    private Integer mDrawableColor;
    private Integer mDisabledColor;

    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fill colour of the button while it is enabled.
     */
    public void setDrawableColor(int color) {
        mDrawableColor = color;
        updateColor();
    }

    /**
     * Fill colour of the button while it is disabled.
     */
    public void setDisabledColor(int color) {
        mDisabledColor = color;
        updateColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateColor();
    }

    private void updateColor() {
        Integer color = isEnabled() ? mDrawableColor : mDisabledColor;
        if (color != null) {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
        }
    }
}
