package org.brivirel.common.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Fresco, the image library of the runtime's views. */
public class FrescoUtils {
    /** Sets Fresco up once; later calls do nothing. */
    public static synchronized void initialize(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    public static boolean isInited() {
        return Fresco.hasBeenInitialized();
    }

    /** Drops the cached images, in memory and on disk. */
    public static void clear() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }
}
