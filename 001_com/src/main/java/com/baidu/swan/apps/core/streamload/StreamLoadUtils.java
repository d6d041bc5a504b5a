/*
 * Stream helpers shared by the loaders: reading a stream into a byte array, draining and closing a
 * stream, looking up a soft-reference cache while evicting cleared entries, guessing a mime type
 * from a path, and unwrapping ".svgz" files through gzip.
 */
package com.baidu.swan.apps.core.streamload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 工具类
 */
final class StreamLoadUtils {

    private static final String TAG = "StreamLoadUtils";

    private StreamLoadUtils() {
    }

    /**
     * 获取 Bytes 工具方法 — Jdk9 以下兼容方案
     */
    public static byte[] readAllBytes(@NonNull InputStream ins) throws IOException {
        // Reads in 8 KB chunks until -1 and does not close the stream. An empty stream gives an
        // empty array, not null.
        ByteArrayOutputStream buff = new ByteArrayOutputStream();

        final int maxStep = 8 * 1024;
        byte[] buffer = new byte[maxStep];
        int needRead;

        while ((needRead = ins.read(buffer)) != -1) {
            buff.write(buffer, 0, needRead);
        }

        return buff.toByteArray();
    }

    public static void consumeStream(InputStream ins) {
        if (ins == null) {
            return;
        }

        final int maxStep = 8 * 1024;
        byte[] buffer = new byte[maxStep];

        try {
            // Bytes are discarded; a read error is logged rather than thrown, and the stream is
            // closed in every case.
            while (ins.read(buffer) != -1) {
            }
        } catch (IOException e) {
            StreamLoadMgr.logError(TAG, "#consumeStream error", e);
        } finally {
            SwanAppFileUtils.closeSafely(ins);
        }
    }

    public static <K, V> V getSoftRefValue(@NonNull Map<K, SoftReference<V>> cache, @NonNull K key) {
        SoftReference<V> ref = cache.get(key);
        if (ref == null) {
            return null;
        }
        V ret = ref.get();
        // An entry whose referent has been collected is removed, so later lookups miss without
        // touching the dead reference.
        if (ret == null) {
            StreamLoadMgr.logInfo(TAG, "#getSoftRefValue [缓存已失效] key=" + key);
            cache.remove(key);
        }
        return ret;
    }

    @NonNull
    public static String guessMimeType(@NonNull String path) {
        // The guess works from the file name's extension alone; a null or empty result falls back
        // to "text/plain".
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain";
        }
        return mimeType;
    }

    @NonNull
    public static InputStream handleSvgzStream(@NonNull String path, @NonNull InputStream stream) throws IOException {
        // Only an exact lowercase ".svgz" suffix matches. The GZIPInputStream constructor reads
        // the gzip header immediately and throws IOException if it is invalid.
        if (path.endsWith(".svgz")) {
            stream = new GZIPInputStream(stream);
        }
        return stream;
    }
}
