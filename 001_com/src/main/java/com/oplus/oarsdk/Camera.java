/*
 * Gives a camera view of a Session and passes every query on to it. The only added logic is
 * turning the session's numeric tracking state into an enum.
 */
package com.oplus.oarsdk;

import android.util.Log;

public class Camera {
    final Session mSession;

    public Camera(Session session) {
        mSession = session;
    }

    public float[] getCameraProjectionMatrix(float near, float far) {
        return mSession.getCameraProjectionMatrix(near, far);
    }

    public Pose getDisplayOrientedPose() {
        return mSession.getDisplayOrientedPose();
    }

    /**
     * The codes map as 0 to TRACKING, 1 to PAUSED and 2 to STOPPED. Any other value, such as 5, is
     * logged as an error and reported as STOPPED.
     */
    public TrackingState getTrackingState() {
        long _state = mSession.getTrackingState();
        if (_state == 0) {
            return TrackingState.TRACKING;
        } else if (_state == 1) {
            return TrackingState.PAUSED;
        } else if (_state == 2) {
            return TrackingState.STOPPED;
        } else {
            Log.e("Camera", "Invalid long value: " + _state);
            return TrackingState.STOPPED;
        }
    }

    /**
     * The session fills matrix from offset.
     */
    public void getViewMatrix(float[] matrix, int offset) {
        mSession.getViewMatrix(matrix, offset);
    }

    /** @brief Trackable tracking state. */
    public enum TrackingState {
        /** Tracking. */
        TRACKING,

        /** Paused. */
        PAUSED,

        /** Stopped. */
        STOPPED,
    }
}
