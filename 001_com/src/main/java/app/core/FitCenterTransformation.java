/*
 * Glide bitmap transformation that scales each bitmap to fit inside the requested size through
 * TransformationUtils.fitCenter. Glide identifies transformations in its caches by equals,
 * hashCode and updateDiskCacheKey, so all three depend only on the class: every instance is equal,
 * shares one hash and writes the same key bytes.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
    public static final byte[] KEY_BYTES;
    public static final String FIT_CENTER_KEY = "com.bumptech.glide.load.resource.bitmap.FitCenter";

    static {
        // Encodes the same string as FIT_CENTER_KEY once with KeyDigestable.UTF8, so every digest
        // update reuses these bytes.
        KEY_BYTES = ("com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(KeyDigestable.UTF8));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
    }
}
