/*
 * Static helpers that turn bytes and strings into other forms: lowercase hex text for MD5 digests,
 * percent-escapes for a few URL characters, number parsing that returns a fallback value instead
 * of throwing, and UTF-8 conversion that treats null as empty. The methods keep no state between
 * calls. Their only shared field is the hex digit table that encode reads. The getInt overloads
 * all route into the version that takes a radix and a default, and getBoolean is built on getInt.
 */
package com.heytap.service.accountsdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Utilities {

    public Utilities() {}

    /**
     * Returns a 32-byte long string representation of the MD5 digest value for the given byte array.
     * The digest is 16 bytes long, thus each byte is encoded as a 2 digit hex value.
     *
     * @param digest The MD5 digest
     * @return 32-byte long string representation
     */
    public static String encode(byte[] digest) {
        // Only a 16-byte input, the size of an MD5 digest, is accepted. Any other length returns
        // null rather than a partial string.
        if (digest.length != 16) {
            //invalid digest length
            return null;
        }

        final int size = 32;
        char[] result = new char[size];
        for (int i = 0; i < (size / 2); i++) {
            byte byteValue = digest[i];
            // Each byte gives two characters, high nibble first. For example, byte 0xA5 masks to
            // 0xA0 and shifts to 10, which gives 'a'; the low nibble 5 gives '5', so the output is
            // "a5".
            result[i * 2] = HEXADECIMAL[(byteValue & 0xF0) >> 4];
            result[(i * 2) + 1] = HEXADECIMAL[byteValue & 0x0F];
        }
        // convert to string and return
        return new String(result);
    }

    /**
     * Only these four characters are escaped, and '%' is left as it is, so text that is already
     * escaped, such as "%20", passes through unchanged. A null url throws NullPointerException on
     * the first replace.
     */
    public static String escapeSpecialCharForUrlSegments(String url) {
        //escape space
        url = url.replace(" ", "%20");
        //escape left square bracket
        url = url.replace("[", "%5B");
        //escape right square bracket
        url = url.replace("]", "%5D");
        //escape pipe symbol
        url = url.replace("|", "%7C");
        return url;
    }

    public static boolean getBoolean(String strValue) {
        // Any text that parses to a nonzero integer is true. Null or unparseable text becomes 0
        // and so false; for example, "2" is true and "yes" is false.
        return getInt(strValue) != 0;
    }

    public static double getDouble(String strValue) {
        if (null == strValue) {
            // invalid string
            return 0.0;
        }

        double retVal = 0;
        try {
            // Whitespace around the number is trimmed first. Unparseable text leaves retVal at 0.
            retVal = Double.parseDouble(strValue.trim());
        } catch (NumberFormatException nfe) {
            // eat the exception
        }
        return retVal;
    }

    public static float getFloat(String strValue) {
        if (null == strValue) {
            // invalid string
            return 0;
        }

        float retVal = 0;
        try {
            retVal = Float.parseFloat(strValue.trim());
        } catch (NumberFormatException nfe) {
            // eat the exception
        }
        return retVal;
    }

    public static int getInt(String strValue, int defaultValue) {
        return getInt(10, strValue, defaultValue);
    }

    public static int getInt(String strValue) {
        return getInt(10, strValue);
    }

    public static int getInt(int radix, String strValue) {
        return getInt(radix, strValue, 0);
    }

    public static int getInt(int radix, String strValue, int defaultValue) {
        if (null == strValue) {
            // invalid string
            return defaultValue;
        }
        int retVal = 0;
        try {
            // The text is parsed as a long and then narrowed to int, so values beyond the int
            // range wrap: "4294967297" (2^32+1) becomes 1. Only text that is out of long range or
            // malformed returns defaultValue.
            retVal = (int) Long.parseLong(strValue.trim(), radix);
        } catch (NumberFormatException nfe) {
            // eat the exception
            return defaultValue;
        }
        return retVal;
    }

    public static long getLong(String strValue) {
        if (null == strValue) {
            // invalid string
            return 0;
        }

        long retVal = 0;
        try {
            retVal = Long.parseLong(strValue.trim());
        } catch (NumberFormatException nfe) {
            // eat the exception
        }
        return retVal;
    }

    public static String getMD5(byte[] buf) {
        String fingerprint = "";
        try {
            // If MD5 is unavailable, the method returns the empty string.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] barray = md5.digest(buf);
            StringBuffer hexBuf = new StringBuffer();
            for (int i = 0; i < barray.length; i++) {
                int v = barray[i] & 0xFF;
                // Integer.toHexString drops leading zeros, so values below 0x10 get a "0"
                // prepended, making 0x07 "07". This keeps the output at 32 lowercase hex
                // characters, the same as encode.
                if (v < 0x10) {
                    hexBuf.append("0");
                }
                hexBuf.append(Integer.toHexString(v));
            }
            fingerprint = hexBuf.toString();
        } catch (NoSuchAlgorithmException alue) {
            // do nothing
        }
        return fingerprint;
    }

    public static byte[] getUTF8Bytes(String str) {
        try {
            if (str == null) {
                return new byte[]{};
            } else {
                return str.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException ex) {
            // Failed to use the UTF-8 charset, fall back to the slower writeUTF.

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // writeUTF writes a two-byte length prefix followed by modified UTF-8, and it
                // throws UTFDataFormatException when the encoded form exceeds 65535 bytes. That
                // exception lands in the IOException handler, which returns an empty array.
                dos.writeUTF(str);
                byte[] jutf8 = baos.toByteArray();
                baos.close();
                dos.close();

                // Strip leading length bytes.
                byte[] retVal = new byte[jutf8.length - 2];
                System.arraycopy(jutf8, 2, retVal, 0, retVal.length);
                return retVal;
            } catch (IOException iox) {
                return new byte[]{};
            }

        }
    }

    public static String getUTF8String(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            return getUTF8String(bytes, 0, bytes.length);
        }
    }

    public static String getUTF8String(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return "";
        }
        String result = "";
        try {
            // offset and length must fall within bytes, or the String constructor throws
            // IndexOutOfBoundsException, which this method does not catch.
            result = new String(bytes, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Unable to decode UTF8
            result = "";
        }
        return result;
    }

    public static boolean isEmpty(String s) {
        // Only null or a zero-length string counts as empty; " " does not.
        return s == null || s.equals("");
    }

    /**
     * Lowercase hex digits, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEXADECIMAL = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};
}
