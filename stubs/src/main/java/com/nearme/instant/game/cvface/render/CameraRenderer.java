// Stand-in for the face SDK's CameraRenderer (GL camera preview with beauty filters): draws nothing.
package com.nearme.instant.game.cvface.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import com.nearme.instant.game.cvface.glfilter.color.bean.DynamicColor;

public class CameraRenderer {
    public CameraRenderer(Context context) {
    }

    public void initRenderer() {
    }

    public void bindInputSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public void setTextureSize(int width, int height) {
    }

    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public void requestRender() {
    }

    public void changeFilter(DynamicColor color) {
    }

    public void onSurfaceDestroyed() {
    }

    public void destroyRenderer() {
    }
}
