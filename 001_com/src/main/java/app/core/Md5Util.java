/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two digits per byte, with the
 * short form keeping only the middle 16 characters.
 */
package app.core;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String input){
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so the same text can
            // hash differently where that charset differs.
            md.update(input.getBytes());
            byte b[] = md.digest();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < b.length; i++) {
                int v = b[i];
                // Bytes are signed, so -1 becomes 255 ("ff"), and 10 becomes "0a" through the
                // padding step below.
                if (v < 0)
                    v += 256;
                if (v < 16)
                   sb.append("0");
                sb.append(Integer.toHexString(v));
                re_md5 = sb.toString();

            }
        }catch (NoSuchAlgorithmException e) {

        }
        return re_md5;

    }
    public static String shortMd5(String input) {
        String md5 = md5(input);
        if (!TextUtils.isEmpty(md5)) {
            // Hex characters 8 to 23 of the 32-character digest are kept, which leaves 16
            // characters.
            md5 = md5.substring(8, 24);
        }
        return md5;
    }

}
