/*
 * Provides MD5 digests of files, strings and byte arrays as lowercase hexadecimal strings. Files
 * are read with a buffered loop that turns any failure into "". generateMD5 formats through
 * convertHashToString, while both md5Hex overloads format through hex. The String overload encodes
 * the text as UTF-8 first.
 */
package com.nearme.common.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {


    public static String generateMD5(String filename) {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5 = null;
        String value = "";

        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");

            while ((numRead = fis.read(buffer)) != -1) {
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }
            value = convertHashToString(md5.digest());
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

    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        if (null == md5Bytes) {
            return returnVal;
        }

        for (int i = 0; i < md5Bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, so a
            // leading zero is preserved. For example, byte 5 becomes 0x105, then "105", then "05".
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return returnVal.toLowerCase();
    }

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public static String hex(byte[] array) {
        // A null array yields "" rather than an exception.
        if (null == array) {
            return "";
        }

        char[] cr = new char[array.length * 2];
        int i = 0;
        for ( byte b: array) {
            // >> binds tighter than &, so this evaluates as (b >> 4) & 0xf. The mask removes sign
            // extension, so byte -1 gives "ff".
            cr[i++] = HEX_DIGITS[b>>4 & 0xf];
            cr[i++] = HEX_DIGITS[b & 0xf];
        }
        return new String(cr);
    }


    public static String md5Hex(String data) {
        String resultStr = null;
        try {
            // The fixed UTF-8 encoding makes the digest independent of the platform default. This
            // overload returns null, not "", if the encoding is unsupported.
            resultStr =  md5Hex(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static String md5Hex(byte[] data) {
        String resultStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A missing MD5 algorithm leaves the result as "".
            resultStr = hex(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

}
