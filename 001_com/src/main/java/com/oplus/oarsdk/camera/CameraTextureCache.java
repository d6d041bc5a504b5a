package com.oplus.oarsdk.camera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

/**
 * The camera's output target for AndroidCameraProxy: an external (OES) texture named by the caller, wrapped in a
 * SurfaceTexture of the configured size. The surface exists once texture names are set. The handler is not used.
 */
public class CameraTextureCache {
    private final int mWidth;
    private final int mHeight;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mTextureId = -1;

    public CameraTextureCache(int width, int height, Handler handler) {
        mWidth = width;
        mHeight = height;
    }

    public void setTextureCache(int[] textureNames) {
        if (textureNames == null || textureNames.length == 0) {
            return;
        }
        release();
        mTextureId = textureNames[0];
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        mSurface = new Surface(mSurfaceTexture);
    }

    public Surface getSurface() {
        return mSurface;
    }

    /** Latches the newest camera image into the texture; returns its name, or -1 without one. */
    public int updateTextureOES() {
        if (mSurfaceTexture == null) {
            return -1;
        }
        mSurfaceTexture.updateTexImage();
        return mTextureId;
    }

    public float[] getTextureTransform() {
        float[] matrix = new float[16];
        if (mSurfaceTexture != null) {
            mSurfaceTexture.getTransformMatrix(matrix);
        }
        return matrix;
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mTextureId = -1;
    }
}
