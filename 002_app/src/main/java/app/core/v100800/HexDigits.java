/*
 * Lowercase hexadecimal digits, where index n holds the character for value n, from 0 to 15.
 */
package app.core.v100800;

public final class HexDigits {
   public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
