package app.core;

import com.amap.api.col.s.dq;

import java.io.InputStream;

/**
 * Reads one entry of AMap search's disk cache whole (the search SDK keeps its own reader package-private).
 */
public final class CacheEntryReader {

    /**
     * The entry's bytes; an empty array when the entry is absent or can't be read.
     */
    public static byte[] read(dq cache, String key) {
        dq.b snapshot = null;
        InputStream in = null;
        byte[] bytes = new byte[0];
        try {
            snapshot = cache.a(key);
            if (snapshot != null) {
                in = snapshot.a();
            }
            if (in != null) {
                bytes = new byte[in.available()];
                in.read(bytes);
            }
        } catch (Throwable t) {
            ErrorReporter2.reportError(t, "sui", "rdS");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return bytes;
    }
}
