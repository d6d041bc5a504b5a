/*
 * Helpers for keying blur images by hardware buffer in a LongSparseArray.
 */
package com.oplus.posteffect.image;

import android.hardware.HardwareBuffer;
import android.os.Build;
import android.util.LongSparseArray;

public final class BlurImageManagerImplKt {
    private static final String TAG = "BlurImageManager";

    /**
     * On API level UPSIDE_DOWN_CAKE and later this uses the buffer's id; older releases fall back
     * to the object's hash code widened to long.
     */
    static final long getBufferId(HardwareBuffer buffer) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ?
                buffer.getId() : buffer.hashCode();
    }

    /**
     * Removes the entry only when the stored value is the same object (identity, not equals), so a
     * newer element put under the same key stays.
     */
    static final <E> void remove(LongSparseArray<E> array, long key, E element) {
        if(array.get(key) == element) {
            array.remove(key);
        }
    }
}
