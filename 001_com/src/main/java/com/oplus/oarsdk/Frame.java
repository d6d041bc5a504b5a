/*
 * Holds one camera frame: YUV bytes, a timestamp, texture data and an Image. It uses its owning
 * Session to check whether the frame is still current and to create Camera views.
 */
package com.oplus.oarsdk;

import android.media.Image;

import com.oplus.oarsdk.exceptions.DeadlineExceededException;

public class Frame {
    private static final String TAG = "Frame";
    public byte[] mYUVByteArray;
    public long mTimestamp;
    public int mTextureType = -1;
    public float[] mTextureTransformMatrix = new float[16];
    public int mTextureID = -1;
    final Session mSession;
    private Image mImage;

    public Frame(Session session) {
        mSession = session;
    }

    /**
     * The image is returned only while the session still treats this frame as current. Otherwise
     * the call throws instead of handing back stale data.
     */
    public Image acquireCameraImage() throws DeadlineExceededException {
        if (!mSession.checkCurrentFrame(this)) {
            throw new DeadlineExceededException();
        }

        return mImage;
    }

    /**
     * Each call builds a new Camera wrapper, and every wrapper reads from the same session.
     */
    public Camera getCamera() {
        return new Camera(mSession);
    }

    public void setYUVByteArray(byte[] data) {
        try {
            // A null argument is thrown, then caught and printed right away, so callers see no
            // exception and the earlier array stays in place.
            if (data == null) {
                throw new IllegalArgumentException("Input data cannot be null");
            }
            mYUVByteArray = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float[] getTextureTransformMatrix() {
        return mTextureTransformMatrix;
    }

    public byte[] getYUVByteArray() {
        return mYUVByteArray != null ? mYUVByteArray : null;
    }

    public void setCameraImage(Image image) {
        mImage = image;
    }
}
