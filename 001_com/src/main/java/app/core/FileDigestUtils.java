package app.core;

import com.nearme.play.log.QGLog;
import com.nearme.play.log.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Provider functions for generate digest.
 */
public class FileDigestUtils {
    /**
     * Loggable tag.
     */
    public final static String TAG = "DigestUtils";

    /**
     * Get the file digest with md5.
     *
     * @param file the file to digest.
     * @return the digest result.
     */
    public static String fileMd5(File file) {
        //8kb的缓冲区大小
        final byte[] buffer = new byte[1024 * 8];
        // The stream is closed by try-with-resources on every path, including the error returns
        // below.
        try (InputStream fis = new FileInputStream(file)) {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at end of stream; a zero-byte read would also end the loop.
            while ((numRead = fis.read(buffer)) > 0) {
                //将每次读取的内容写入到digest
                md5.update(buffer, 0, numRead);
            }
            //获取值并转换为16进制的字符串
            return StringUtils.byte2HexString(md5.digest());
        } catch (OutOfMemoryError e) {
            // Any failure yields an empty string rather than null, so callers must treat "" as "no
            // digest".
            QGLog.w(TAG, "getMd5OutOfMemoryError:" + e.getMessage());
            return "";
        } catch (Exception e) {
            QGLog.w(TAG, "getMd5Exception:" + e.getMessage());
        }
        return "";
    }

    /**
     * sha256 digest.
     *
     * @param data the raw data of target.
     * @return the hex string of the digest.
     */
    public static String sha256(byte[] data) {
        try {
            // SHA-256 is required on every Java platform, so this catch should not normally be
            // reached.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            return StringUtils.byte2HexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            QGLog.e(TAG, "Md5 algorithm NOT found.", e);
            // Returns an empty string when the algorithm is missing, mirroring fileMd5.
            return "".toLowerCase();
        }
    }
}
