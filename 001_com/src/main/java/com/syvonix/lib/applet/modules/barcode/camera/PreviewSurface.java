/*
 * Wraps one preview target, either a SurfaceHolder or a SurfaceTexture depending on the
 * constructor used, and binds it to a Camera as its preview output.
 */
package com.syvonix.lib.applet.modules.barcode.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 对SurfaceHolder和SurfaceTexture的包装
 */
public class PreviewSurface {

    /**
     * Exactly one of these two fields is set, because each constructor rejects null and fills only
     * its own field.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;

    public PreviewSurface(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.surfaceHolder = surfaceHolder;
    }

    public PreviewSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * 把预览绑定到不同的Surface上
     *
     * @param camera 要绑定预览的相机
     * @throws IOException 设置预览Surface失败时抛出
     */
    public void bindPreview(Camera camera) throws IOException {
        // The holder is checked first; it is null whenever the texture constructor was used, so
        // the else branch always has a non-null texture.
        if (surfaceHolder != null) {// Preview through surfaceHolder
            camera.setPreviewDisplay(surfaceHolder);
        } else {// Preview through texture
            camera.setPreviewTexture(surfaceTexture);
        }
    }
}
