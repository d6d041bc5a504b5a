package org.brivirel.component;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.brivirel.component.constants.Spacing;

/** Draws a component's background: its color, border widths and corner radius. */
public class ComponentBackgroundComposer {
    private final Component mComponent;
    private final Spacing mBorderWidth = new Spacing();
    private float mBorderRadius;
    private int mBackgroundColor;
    private int mBorderColor;

    public ComponentBackgroundComposer(Component component) {
        mComponent = component;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        apply();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        apply();
    }

    /** position: the edge; the background draws one border color for every edge. */
    public void setBorderColor(int position, int color) {
        setBorderColor(color);
    }

    public float getBorderWidth(int spacingType) {
        return mBorderWidth.get(spacingType);
    }

    /** spacingType: one of the Spacing edges, or Spacing.ALL. */
    public void setBorderWidth(int spacingType, float width) {
        mBorderWidth.set(spacingType, width);
        apply();
    }

    public void setBorderRadius(float radius) {
        mBorderRadius = radius;
        apply();
    }

    private void apply() {
        View view = mComponent.getHostView();
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBackgroundColor);
        drawable.setCornerRadius(mBorderRadius);
        drawable.setStroke(Math.round(mBorderWidth.get(Spacing.ALL)), mBorderColor);
        view.setBackground(drawable);
    }
}
