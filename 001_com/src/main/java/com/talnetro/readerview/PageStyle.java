package com.talnetro.readerview;

import android.graphics.Paint;

import com.talnetro.readerview.reader.TextProperty;

/**
 * The look of the reader's pages (the page view gives it): how body and title text are drawn, the
 * side margin (px) and the paint of the selection highlight (null: the text view's own).
 */
public interface PageStyle {
    TextProperty getContentProperty();

    TextProperty getTitleProperty();

    int getMarginWidth();

    Paint getHighlightPaint();
}
