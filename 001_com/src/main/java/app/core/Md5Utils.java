/*
 * Computes MD5 digests of files, paths, streams, byte arrays and strings, returning raw byte
 * arrays or hex strings made by HexUtils. The file and path variants funnel into streamDigest,
 * while fileDigestHex memory-maps the file and streamDigestHex runs its own buffered loop. Most
 * methods swallow failures and return null, so callers check for null instead of catching.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.brivirel.common.utils.FileUtils;

public class Md5Utils {
    /**
     * Any exception, including a missing file, yields null; the stream is closed in finally
     * whether or not the digest succeeded.
     */
    public static byte[] fileDigest(File file) {
        FileInputStream is = null;

        try {
            is = new FileInputStream(file);
            return streamDigest(is);
        } catch (Exception e) {
        } finally {
            FileUtils.closeQuietly(is);
        }

        return null;
    }

    /**
     * Reads 4096-byte chunks until read returns a negative count, skipping zero-length reads; it
     * leaves the stream open, so the caller still owns it.
     */
    public static final byte[] streamDigest(InputStream is) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");

        byte[] buf = new byte[4096];
        int len;

        while ((len = is.read(buf)) >= 0) {
            if (len > 0) {
                md.update(buf, 0, len);
            }
        }

        return md.digest();
    }

    public static byte[] pathDigest(String path) {
        return fileDigest(new File(path));
    }

    /**
     * Returns null only when the MD5 algorithm cannot be obtained.
     */
    public static byte[] bytesDigest(byte[] bytes) {
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 != null) {
            md5.update(bytes);
            return md5.digest();
        }

        return null;
    }

    public static String pathDigestHex(String path) {
        byte[] digest = pathDigest(path);

        if (digest == null) {
            return null;
        }

        return HexUtils.toHexString(digest);
    }

    /**
     * Closing the BufferedInputStream also closes the caller's stream, unlike streamDigest; any
     * read or algorithm failure leaves digest null, so null is returned.
     */
    public static String streamDigestHex(InputStream inputStream) {
        byte[] digest = null;
        BufferedInputStream bis = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len = 0;
            while (-1 != (len = bis.read(buffer))) {
                messageDigest.update(buffer, 0, len);
            }
            digest = messageDigest.digest();
        } catch (Exception e) {
        } finally {
            if (null != bis) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }

        if (digest == null) {
            return null;
        }

        return HexUtils.toHexString(digest);
    }

    public static String stringDigestHex(String str) {
        // A null string gives an empty string, not null; other strings are encoded with the
        // platform default charset before hashing.
        if (str == null) return "";
        return bytesDigestHex(str.getBytes());
    }

    public static String bytesDigestHex(byte[] bytes) {
        return HexUtils.toHexString(bytesDigest(bytes));
    }

    public static String fileDigestHex(File file) {
        FileInputStream in = null;
        byte[] digest = null;

        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only, so file.length() sets the digested range; an empty
            // file maps zero bytes and still yields the MD5 of no input.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            digest = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (digest == null) {
            return null;
        }

        return HexUtils.toHexString(digest);
    }

}
