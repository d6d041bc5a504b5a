package app.core.v100800;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The spine loaders' shared pieces: the loaded skeleton data by key, and reading a file into the direct buffer
 * the native side reads.
 */
public final class SpineLoaderUtils {
    public static final SpineLoaderUtils INSTANCE = new SpineLoaderUtils();
    public static final Map<SkeletonKey, SpineCacheEntry> cache = new ConcurrentHashMap<>();

    /** The whole stream in a direct buffer of its exact size; the size given is only a hint. */
    public static ByteBuffer readBuffer(InputStream in, long sizeHint) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();
        ByteBuffer direct = ByteBuffer.allocateDirect(data.length);
        direct.put(data);
        return direct;
    }

    /** An asset of the app (a leading "/" dropped) read into a direct buffer. */
    public static ByteBuffer readAssetBuffer(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path)) {
            return readBuffer(in, 0L);
        }
    }
}
