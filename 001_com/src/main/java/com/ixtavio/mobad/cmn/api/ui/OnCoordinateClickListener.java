/*
 * Records where a touch started and where it last moved or lifted, then hands those coordinates to
 * a click callback. One instance is registered on a view as both its touch and its click listener.
 * Touch events fill the shared four-slot array, and the click that follows passes the array to the
 * abstract onClick(view, coordinate). Slots are never reset, so each click sees the last values
 * written.
 */
package com.ixtavio.mobad.cmn.api.ui;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnCoordinateClickListener implements View.OnClickListener, View.OnTouchListener {
    /**
     * Marks a slot that has not been written yet; onTouch checks the down slots against it.
     */
    public static final int VALUE_DEFAULT_COORDINATE = -999;

    /**
     * 坐标保存位置 0~1：down坐标x,y；2~3：up或move坐标x,y
     */
    protected final int[] mCoordinate = {VALUE_DEFAULT_COORDINATE, VALUE_DEFAULT_COORDINATE, VALUE_DEFAULT_COORDINATE, VALUE_DEFAULT_COORDINATE};

    /**
     * Both roles are needed: coordinates come from touch events, the callback from the click. A
     * null view or listener does nothing.
     */
    public static void setOnCoordinateClickListener(View view, OnCoordinateClickListener onCoordinateClickListener) {
        if (null != view && null != onCoordinateClickListener) {
            view.setOnClickListener(onCoordinateClickListener);
            view.setOnTouchListener(onCoordinateClickListener);
        }
    }

    /**
     * Receives the mCoordinate array itself, so later touches overwrite what a subclass kept.
     */
    public abstract void onClick(View view, int[] coordinate);

    @Override
    public void onClick(View view) {
        onClick(view, mCoordinate);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != mCoordinate && mCoordinate.length >= 4) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mCoordinate[0] = (int) event.getX();
                mCoordinate[1] = (int) event.getY();
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // No down was recorded, so the up point also becomes the start point: an up at
                // (120, 40) gives [120, 40, 120, 40].
                if (VALUE_DEFAULT_COORDINATE == mCoordinate[0] && VALUE_DEFAULT_COORDINATE == mCoordinate[1]) {
                    mCoordinate[0] = (int) event.getX();
                    mCoordinate[1] = (int) event.getY();
                }
                mCoordinate[2] = (int) event.getX();
                mCoordinate[3] = (int) event.getY();
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // Same fallback as for up, so a move without a down still gets a start point.
                if (VALUE_DEFAULT_COORDINATE == mCoordinate[0] && VALUE_DEFAULT_COORDINATE == mCoordinate[1]) {
                    mCoordinate[0] = (int) event.getX();
                    mCoordinate[1] = (int) event.getY();
                }
                mCoordinate[2] = (int) event.getX();
                mCoordinate[3] = (int) event.getY();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs and
        // can fire onClick.
        return false;
    }
}
