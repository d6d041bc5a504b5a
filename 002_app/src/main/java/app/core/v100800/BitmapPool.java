/*
 * Hands out RGB_565 bitmaps one pixel wide and keeps each live one in an identity set until
 * release removes and recycles it. Trim requests are ignored.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimType;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class BitmapPool implements ExtendedMarker {
    /**
     * Members are matched by reference, so only the exact bitmap object handed out is removed on
     * release.
     */
    public final Set bitmaps = Collections.newSetFromMap(new IdentityHashMap());

    @Override // app.core.v100800.ExtendedMarker
    public final Object get(int i) {
        // The height is half the requested value rounded up, so get(5) yields a 1x3 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1, (int) Math.ceil(i / 2.0d), Bitmap.Config.RGB_565);
        this.bitmaps.add(bitmap);
        return bitmap;
    }

    @Override // app.core.v100800.ExtendedMarker
    public final void release(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        bitmap.getClass();
        this.bitmaps.remove(bitmap);
        bitmap.recycle();
    }

    @Override // app.core.v100800.ExtendedMarker
    public final void onTrim(MemoryTrimType memoryTrimType) {
    }
}
