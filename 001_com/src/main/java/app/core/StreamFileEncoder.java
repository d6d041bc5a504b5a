/*
 * Copies an input stream into a file through a 64 KiB buffer borrowed from Glide's array pool and
 * returns whether the whole copy succeeded. Despite the interface method's name, it writes rather
 * than checks.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileEncoder implements FileVerifier2<InputStream> {
    public static final String TAG = "StreamEncoder";
    public final ArrayPool byteArrayPool;

    public StreamFileEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean verify(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // The pooled buffer is returned in the finally block on every path.
        byte[] buffer = this.byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);

            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            // Closing inside try makes a failure while closing count as failure; the second close
            // in finally then acts on an already closed stream.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {}
            }
            this.byteArrayPool.put(buffer);
        }

        return success;
    }
}
