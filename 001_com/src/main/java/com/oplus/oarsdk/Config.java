/*
 * Holds capture settings for a session: the camera image size, the frame rate and the inertial
 * sampling frequency. They default to 640x480, 30 and 100. Setters replace the values without any
 * check.
 */
package com.oplus.oarsdk;

import android.util.Size;

public class Config {
    private static final String TAG = "OARSdk.Config";
    final Session mSession;
    private int mInertialFreq = 100;
    private Size mCameraImageSize = new Size(640, 480);
    private int mFps = 30;

    public Config(Session session) {
        mSession = session;
    }

    public void setCameraImageSize(int width, int height) {
        mCameraImageSize = new Size(width, height);
    }

    public Size getCameraImageSize() {
        return mCameraImageSize;
    }

    public int getFps() {
        return mFps;
    }

    public int getInertialSensorSamplingFreq() {
        return mInertialFreq;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public void setInertialSensorSamplingFreq(int inertialSamplingFreq) {
        mInertialFreq = inertialSamplingFreq;
    }
}
