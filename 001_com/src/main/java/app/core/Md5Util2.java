/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, two per
 * byte. getBytes uses the platform default charset, so non-ASCII text can hash differently under
 * different defaults.
 */
package app.core;

import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Md5Util2 {

    public static Logger logger = LoggerFactory.getLogger(Md5Util2.class);

    public static String md5Hex(String src) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            logger.error("UserSignUtil getSign. e={}", e);
        }
        byte[] bs = md5.digest(src.getBytes());
        return toHex(bs);
    }
    public static String toHex(byte input[]) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            // The 0xFF mask turns a negative byte into 0–255, so -1 becomes "ff". A single-digit
            // result gets a leading zero, so 0x0A becomes "0a".
            if (Integer.toHexString(0xFF & input[i]).length() == 1) {
                result.append("0").append(Integer.toHexString(0xFF & input[i]));
            } else {
                result.append(Integer.toHexString(0xFF & input[i]));
            }
        }
        return result.toString();
    }

}
