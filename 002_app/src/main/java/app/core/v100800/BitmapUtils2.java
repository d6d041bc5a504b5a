/*
 * Measures how much memory a bitmap uses and reads an image's size without decoding its pixels.
 * decodeBounds borrows a scratch ByteBuffer from the shared pool, or allocates one when the pool
 * is empty, lends its array to BitmapFactory, and returns it to the pool in finally.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.util.Pools;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class BitmapUtils2 {

    /**
     * Holds at most 12 released buffers; acquire returns null when the pool is empty.
     */
    public static final Pools.SynchronizedPool pool =
            new Pools.SynchronizedPool(12);

    public static int byteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException unused) {
            return bitmap.getByteCount();
        }
    }

    public static ResultSender decodeBounds(InputStream inputStream) {
        if (inputStream != null) {
            Pools.SynchronizedPool synchronizedPool = pool;
            ByteBuffer buffer = (ByteBuffer) synchronizedPool.acquire();
            if (buffer == null) {
                // A heap buffer, so array() below has a backing array to return.
                buffer = ByteBuffer.allocate(16384);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the size and color space are filled in; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            try {
                options.inTempStorage = buffer.array();
                BitmapFactory.decodeStream(inputStream, null, options);
                // outColorSpace exists only from API 26, so older devices get null.
                return new ResultSender(options.outWidth, options.outHeight, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? options.outColorSpace : null);
            } finally {
                synchronizedPool.release(buffer);
            }
        } else {
            throw new NullPointerException();
        }
    }
}
