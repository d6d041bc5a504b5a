/*
 * Converts between bytes and lowercase hexadecimal text, two digits per byte with the high nibble
 * first. Static decodeHex and encodeHex do the work; the instance decode and encode methods accept
 * a String, char[] or byte[], convert String and byte[] through the platform default charset, and
 * turn a wrong argument type into DecoderException or EncoderException.
 */
package app.core;

import org.brivirel.dispatch.decode.DecoderException;
import org.brivirel.dispatch.decode.EncoderException;

public class HexCodec {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static byte[] decodeHex(char[] data) throws DecoderException {
        int len = data.length;
        // An odd count such as 3 characters is rejected before any output is allocated.
        if ((len & 1) != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        byte[] out = new byte[(len >> 1)];
        int i = 0;
        int j = 0;
        while (j < len) {
            // For "7f": 7 << 4 = 112, OR 15 gives 127, stored as byte 0x7f.
            int f = toDigit(data[j], j) << 4;
            j++;
            f |= toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 255);
            i++;
        }
        return out;
    }

    public static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[(l << 1)];
        int j = 0;
        for (int i = 0; i < l; i++) {
            int j2 = j + 1;
            char[] digits = HEX_DIGITS;
            // Masking before the shift avoids sign extension: byte -1 gives 240 >>> 4 = 15 and 15,
            // so "ff".
            out[j] = digits[(data[i] & 240) >>> 4];
            j = j2 + 1;
            out[j2] = digits[(data[i] & 15)];
        }
        return out;
    }

    public static int toDigit(char ch, int i) throws DecoderException {
        // Character.digit also accepts uppercase A–F, so decoding ignores case while encoding
        // always writes lowercase.
        int digit = Character.digit(ch, 16);
        if (digit != -1) {
            return digit;
        }
        throw new DecoderException("Illegal hexadecimal charcter " + ch + " at index " + i);
    }

    public Object decode(Object obj) throws DecoderException {
        try {
            if (obj instanceof String) {
                return decodeHex(((String) obj).toCharArray());
            }
            return decodeHex((char[]) obj);
        } catch (ClassCastException e) {
            throw new DecoderException(e.getMessage());
        }
    }

    public byte[] decode(byte[] data) throws DecoderException {
        return decodeHex(new String(data).toCharArray());
    }

    public Object encode(Object obj) throws EncoderException {
        try {
            if (obj instanceof String) {
                return encodeHex(((String) obj).getBytes());
            }
            return encodeHex((byte[]) obj);
        } catch (ClassCastException e) {
            throw new EncoderException(e.getMessage());
        }
    }

    public byte[] encode(byte[] data) {
        return new String(encodeHex(data)).getBytes();
    }
}
