package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Toolbar whose title can be centred and resized.
 */
public class COUIToolbar extends Toolbar {

    private boolean mTitleCenter;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTitleCenterStyle(boolean center) {
        mTitleCenter = center;
        TextView title = findTitleView();
        if (title != null) {
            applyCenter(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = findTitleView();
        if (titleView != null) {
            applyCenter(titleView);
        }
    }

    /**
     * Title size in sp.
     */
    public void setTitleTextSize(float size) {
        TextView title = findTitleView();
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void tintNavigationIconDrawable(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            setNavigationIcon(icon);
        }
    }

    private void applyCenter(TextView title) {
        if (mTitleCenter && title.getLayoutParams() instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) title.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            title.setLayoutParams(params);
        }
    }

    /** The text view showing the title; null while no title is shown. */
    public TextView getTitleView() {
        return findTitleView();
    }

    private TextView findTitleView() {
        CharSequence title = getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && title != null && title.equals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
