/*
 * Captures where a touch started and ended on a view and hands those coordinates to a subclass
 * when the view is clicked. The listener must be set as both the touch and the click listener of
 * the view. onTouch fills a four-slot array and returns false, so the view still handles the touch
 * and fires its click. onClick then passes that same array to the subclass.
 */
package com.ixtavio.cmn.module.ui;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnCoordinateClickListener implements View.OnClickListener, View.OnTouchListener {
    // down x, down y, up x, up y; -999 marks a value not yet recorded
    private int[] mCoordinate = new int[] {-999, -999, -999, -999};

    public abstract void onClick(View view, int[] coordinate);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mCoordinate == null || mCoordinate.length < 4) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mCoordinate[0] = (int) event.getX();
            mCoordinate[1] = (int) event.getY();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            mCoordinate[2] = (int) event.getX();
            mCoordinate[3] = (int) event.getY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // If a move arrives while no down position has been recorded, its position fills the
            // start slots. Otherwise the move updates the end slots, so they follow the finger
            // before the up event.
            if (mCoordinate[0] == -999 && mCoordinate[1] == -999) {
                mCoordinate[0] = (int) event.getX();
                mCoordinate[1] = (int) event.getY();
            } else {
                mCoordinate[2] = (int) event.getX();
                mCoordinate[3] = (int) event.getY();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        onClick(view, mCoordinate);
    }
}
