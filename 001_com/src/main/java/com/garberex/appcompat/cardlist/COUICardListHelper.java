package com.garberex.appcompat.cardlist;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rows of a list drawn as one card: the first row gets the card's top corners, the last its
 * bottom corners, a row on its own all four.
 */
public class COUICardListHelper {

    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int MIDDLE = 2;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    private static final int CARD_COLOR = 0xFFFFFFFF;
    private static final float CORNER_RADIUS_DP = 12f;

    public static int getPositionInGroup(int count, int position) {
        if (position < 0 || position >= count) {
            return NONE;
        }
        if (count == 1) {
            return FULL;
        }
        if (position == 0) {
            return HEAD;
        }
        return position == count - 1 ? TAIL : MIDDLE;
    }

    public static void setItemCardBackground(View view, int positionInGroup) {
        float r = CORNER_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        float top = positionInGroup == HEAD || positionInGroup == FULL ? r : 0f;
        float bottom = positionInGroup == TAIL || positionInGroup == FULL ? r : 0f;
        GradientDrawable background = new GradientDrawable();
        background.setColor(CARD_COLOR);
        background.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(background);
    }
}
