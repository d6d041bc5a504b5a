/*
 * Decodes a hexadecimal string into bytes, two characters per byte, then builds a String from them
 * with the default charset.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class HexCodec {
   public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

   public static String hexToString(String hexString) {
      byte[] bytes = null;

      if (!TextUtils.isEmpty(hexString)) {
         int len = hexString.length();
         bytes = new byte[len / 2];
         for (int i = 0; i < len; i += 2) {
            // The even-index character is the high nibble and the next one the low nibble, so "4a"
            // gives 4*16+10 = 74.
            bytes[i / 2] = (byte)(Character.digit(hexString.charAt(i + 1), 16) + (Character.digit(hexString.charAt(i), 16) << 4));
         }
      }

      // Null or empty input gives an empty string.
      if (bytes == null) {
         return "";
      }
      return new String(bytes);
   }
}
