package com.talnetro.readerview.reader;

import android.content.Context;

/**
 * The page view's size and its touch areas: the left third turns back, the right third turns
 * forward and the middle third opens the menu (chosen here: thirds of the width).
 */
public class LayoutMetrics {
    private final Context context;
    private int width;
    private int height;

    public LayoutMetrics(Context context) {
        this.context = context;
    }

    public void setSize(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The height pages are laid out in: the whole view. */
    public int getContentHeight() {
        return height;
    }

    /** The view's width and height. */
    public int[] getViewRect() {
        return new int[]{width, height};
    }

    public boolean isLeftArea(float x, float y) {
        return x < width / 3f;
    }

    public boolean isRightArea(float x, float y) {
        return x > width * 2f / 3f;
    }

    public boolean isMenuArea(float x, float y) {
        return !isLeftArea(x, y) && !isRightArea(x, y);
    }
}
