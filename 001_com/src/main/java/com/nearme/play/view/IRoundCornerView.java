package com.nearme.play.view;

import android.graphics.Canvas;

/**
 * Implementers must also be View subclasses, because RoundCornerCore casts them to View.
 */
public interface IRoundCornerView {
    
    /**
     * visible for RoundCornerCore
     *
     * @param canvas canvas
     */
    void superDraw(Canvas canvas);
}
