package com.oplus.ortc.engine.view.whiteboard;

/**
 * A straight stroke on the white board, from its start point to its stop point.
 */
public class LineF {
    public float startX;
    public float startY;
    public float stopX;
    public float stopY;

    public LineF(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    /** Moves both ends by the same distance. */
    public void offset(float dx, float dy) {
        startX += dx;
        startY += dy;
        stopX += dx;
        stopY += dy;
    }
}
