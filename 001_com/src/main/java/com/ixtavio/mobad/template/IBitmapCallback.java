package com.ixtavio.mobad.template;

import android.graphics.Bitmap;

/**
 * Image decoded results callback.
 */
public interface IBitmapCallback {
    /**
     * Image decoded results callback.
     *
     * @param bitmap Image
     */
    void bitmapCallback(Bitmap bitmap);
}
