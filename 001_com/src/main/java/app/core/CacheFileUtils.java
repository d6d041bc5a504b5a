/*
 * Moves stored entries out of a directory opened through dq.a, driven by the fields of an ec task.
 * writeEntry stores a payload, first passed through taskInfo.e.b, under a key unless that key's .0
 * file already exists. loadCache opens the directory and lets collectEntries gather entry bytes up
 * to the limit taskInfo.f.b(), recording their keys. It then hands the combined bytes to dt.a, and
 * when the reply parses as JSON with code 1 it passes the key list to clearEntries or calls
 * dc.c(). Failures are reported through ErrorReporter2 or printed rather than thrown, except in
 * writeEntry.
 */
package app.core;

import com.amap.api.col.s.de;
import com.amap.api.col.s.dq;
import com.amap.api.col.s.dt;
import com.amap.api.col.s.ec;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class CacheFileUtils {

    /**
     * Returns the number of gathered bytes when the reply has code 1, and -1 when f.c() is false,
     * nothing was gathered, the code differs, or anything throws; in the -1 cases the store is
     * closed in finally.
     */
    public static int loadCache(ec taskInfo) {
        dq dc = null;
        try {
            if (taskInfo.f.c()) {
                byte[] bytes = null;
                taskInfo.f.a(true);
                File diskCacheDir = new File(taskInfo.a);
                dc = dq.a(diskCacheDir, taskInfo.b);
                List<String> list = new ArrayList<String>();
                // Receives the keys whose bytes went into the batch, so only those keys are
                // removed later.
                bytes = collectEntries(dc, taskInfo, list);
                // collectEntries returns null when no bytes were read and an empty array when the
                // directory is missing or reading failed; both lead to -1.
                if (bytes != null && bytes.length != 0) {
                    de encryptorRequest = new de(bytes, taskInfo.c);
                    dt.a();
                    byte[] encryptedBytes = dt.a(encryptorRequest).a;
                    JSONObject object = new JSONObject(new String(encryptedBytes));
                    // A reply without a code, or with any other code, leaves every entry in place.
                    if (object.has("code") && object.getInt("code") == 1) {
                        if (taskInfo.f != null) {
                            taskInfo.f.a(bytes.length);
                        }

                        // While f.b() is below Integer.MAX_VALUE, the batch keys are removed and
                        // the store is closed by clearEntries; at Integer.MAX_VALUE only dc.c() is
                        // called.
                        if (taskInfo.f.b() < Integer.MAX_VALUE) {
                            clearEntries(dc, list);
                        } else {
                            try {
                                dc.c();
                            } catch (Throwable t) {
                                ErrorReporter2.reportError(t, "ofm", "dlo");
                            }
                        }
                        // on success the cache is not closed again below
                        dc = null;
                        return bytes.length;
                    }
                }
            }
        } catch (Throwable t) {
            ErrorReporter2.reportError(t, "leg", "uts");
        } finally {
            if (dc != null) {
                try {
                    dc.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Removes each key with dc.c(key) and then closes dc; a throw in the loop stops the remaining
     * removals and the close, and is reported rather than rethrown. A null dc does nothing.
     */
    public static void clearEntries(dq dc, List<String> list) {
        if (dc != null) {
            try {
                for (String key : list) {
                    dc.c(key);
                }

                dc.close();
            } catch (Throwable t) {
                ErrorReporter2.reportError(t, "ofm", "dlo");
            }
        }

    }

    /**
     * Does nothing when the key's .0 file already exists, so an existing entry is never
     * overwritten. Any exception from opening or writing propagates to the caller after the
     * finally block closes the stream and then the store.
     */
    public static void writeEntry(String key, byte[] data, ec taskInfo) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        dq dc = null;
        OutputStream out = null;
        try {
            if (!entryExists(taskInfo.a, key)) {
                File dir = new File(taskInfo.a);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dc = dq.a(dir, taskInfo.b);
                dc.a(taskInfo.d);
                byte[] bytes = data;
                // The stored bytes are the output of taskInfo.e.b, not the caller's data as given.
                bytes = taskInfo.e.b(bytes);
                dq.a tmp = dc.b(key);
                out = tmp.a();
                out.write(bytes);
                // tmp.b() and dc.b() run only after the full write; the stream itself is closed
                // later in finally.
                tmp.b();
                dc.b();
                return;
            }

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (dc != null) {
                try {
                    dc.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        }
    }

    /**
     * Checks only for the entry's .0 file inside the directory named by cacheName; any throwable
     * counts as absent.
     */
    public static boolean entryExists(String cacheName, String ekey) {
        try {
            File f = new File(cacheName, ekey + ".0");
            return f.exists();
        } catch (Throwable t) {
            ErrorReporter2.reportError(t, "leg", "fet");
        }
        return false;
    }

    /**
     * Appends each gathered entry to taskInfo.g and returns taskInfo.g.a(); keys is filled in the
     * same order as the entries are appended.
     */
    public static byte[] collectEntries(dq dc, ec taskInfo, List<String> keys) {
        try {
            File cacheDir = dc.a();
            if (cacheDir != null && cacheDir.exists()) {
                // File.list gives no guaranteed order, so which entries fit under the limit can
                // differ between runs; a null listing throws, is reported, and yields an empty
                // array.
                String[] entryNames = cacheDir.list();
                String[] names = entryNames;
                int count = entryNames.length;
                int index = 0;

                int totalBytes;
                for (totalBytes = 0; index < count; ++index) {
                    String name = names[index];
                    // Any name containing .0 matches, and the key is the text before the first
                    // dot, so k1.0 gives k1.
                    if (name.contains(".0")) {
                        String key = name.split("\\.")[0];
                        byte[] readBytes = CacheEntryReader.read(dc, key);
                        // Example: a limit of 100 and entries of 40, 50 and 30 bytes give totals
                        // of 40, 90 and 120; the third entry breaks the loop, leaving two keys and
                        // 90 appended bytes.
                        totalBytes += readBytes.length;
                        // The entry that crosses the limit is neither appended nor added to keys,
                        // so it stays cached for a later upload.
                        if (totalBytes > taskInfo.f.b()) {
                            break;
                        }

                        keys.add(key);
                        taskInfo.g.b(readBytes);
                    }
                }

                // The total includes the entry that broke the loop, so a single entry larger than
                // the limit still reaches taskInfo.g.a() with nothing appended in this call.
                if (totalBytes <= 0) {
                    return null;
                }

                return taskInfo.g.a();
            }
        } catch (Throwable t) {
            ErrorReporter2.reportError(t, "leg", "gCo");
        }
        return new byte[0];
    }
}
