/*
 * Records the touch positions of a press and delivers them with the resulting click. A subclass
 * receives the down and up points in one four-slot array. Only ACTION_DOWN and ACTION_UP are
 * recorded here.
 */
package com.ixtavio.mobad.template.cmn;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnCoordinateClickListener implements View.OnClickListener, View.OnTouchListener {
    // down x, down y, up x, up y; -999 marks a value not yet recorded
    private int[] mCoordinate = new int[] {-999, -999, -999, -999};

    /**
     * Both registrations are needed because the coordinates come from touch events and delivery
     * comes from the click. A null view is ignored.
     */
    public static void setOnCoordinateClickListener(View view, OnCoordinateClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
            view.setOnTouchListener(clickListener);
        }
    }
    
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
        }
        // Returning false leaves the event unconsumed, so the view still detects the click that
        // calls onClick.
        return false;
    }

    @Override
    public void onClick(View view) {
        onClick(view, mCoordinate);
    }
}
