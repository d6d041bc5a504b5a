/*
 * Computes MD5 digests of files, strings and byte arrays and renders them as lowercase
 * hexadecimal. generateMD5 streams a file through the digest, the md5 overloads hash in-memory
 * data, and md5Hex combines md5 with toHex. Failures become an empty string or null rather than
 * exceptions.
 */
package com.nearme.common.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static String generateMD5(String filename) {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5 = null;
        String value = "";

        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");

            // The file is read 1024 bytes at a time. Any exception, such as a missing file or a
            // read error, produces "".
            while ((numRead = fis.read(buffer)) != -1) {
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }
            value = toHex(md5.digest());
        } catch (Exception e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignore) {
                }
            }
            value = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignore) {
                    // Do nothing
                }
            }
        }

        return value;
    }

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();


    public static final String toHex (byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i=0; i<bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
            // example, byte -91 (0xA5) gives (-91 >> 4) & 0x0f = 10 and -91 & 0x0f = 5, producing
            // "a5".
            ret.append(hexDigits[(bytes[i] >> 4) & 0x0f]);
            ret.append(hexDigits[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static byte[] md5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            // getBytes without a charset uses the platform default encoding, so the same text can
            // hash differently where the default differs. The method returns null if MD5 is
            // unavailable.
            return digest.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] md5(byte[] data) {
        byte[] b = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            b = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String md5Hex(String data) {
        // A null digest from md5 becomes "" instead of reaching toHex.
        byte[] bytes = md5(data);
        if (bytes == null) {
            return "";
        }
        return toHex(bytes);
    }
}
