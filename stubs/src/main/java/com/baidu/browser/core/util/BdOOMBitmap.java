// Stand-in for com.baidu.browser.core.util.BdOOMBitmap of Baidu's browser core library (no
// registry serves it): called members only. Creates a bitmap, answering null when memory runs out.
package com.baidu.browser.core.util;

import android.graphics.Bitmap;

public final class BdOOMBitmap {
    private BdOOMBitmap() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            BdLog.e("createBitmap out of memory: " + width + "x" + height);
            return null;
        }
    }
}
