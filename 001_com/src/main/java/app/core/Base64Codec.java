/*
 * Encodes and decodes Base64 through two lookup tables that the static initializer builds once:
 * ENCODE_TABLE maps a 6-bit value to an output byte and DECODE_TABLE maps it back. encodeBase64
 * does all the encoding, and encodeNoChunk, encodeChunked, encode and encodeObject only choose
 * chunking or check the argument type. decodeBase64 filters its input through discardNonAlphabet
 * before decoding, while isBase64 relies on discardWhitespace and isValidByte. Methods returning
 * arrays allocate new ones and leave their input unchanged.
 */
package app.core;

import org.brivirel.dispatch.decode.DecoderException;
import org.brivirel.dispatch.decode.EncoderException;

public class Base64Codec {
    public static final int BITS_PER_BYTE = 8;
    /**
     * Inserted after every CHUNK_SIZE output characters when chunking, and once more at the end if
     * the last line was not already closed by one.
     */
    public static final byte[] CHUNK_SEPARATOR = "\r\n".getBytes();
    public static final int CHUNK_SIZE = 76;
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final int BYTES_PER_BLOCK = 4;
    public static final int DECODE_TABLE_SIZE = 255;
    /**
     * Maps an input byte value to its 6-bit value, or to -1 for bytes outside the alphabet;
     * lookups use only non-negative bytes, so only entries up to 127 are read.
     */
    public static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    /**
     * Fills out the last 4-byte group when encoding; decoding accepts it as a valid byte and drops
     * trailing runs of it before sizing the output.
     */
    public static final byte PAD_BYTE = 61;
    public static final int SHIFT_16 = 16;
    public static final int SHIFT_24 = 24;
    /**
     * Tests the sign bit of a byte before shifting, because a right shift of a negative byte
     * carries ones into the high bits.
     */
    public static final int SIGN_MASK = -128;
    public static byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];

    static {
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i2 = 90; i2 >= 65; i2--) {
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            DECODE_TABLE[i3] = (byte) (i3 - 71);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            DECODE_TABLE[i4] = (byte) (i4 + 4);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            ENCODE_TABLE[i5] = (byte) (i5 + 65);
        }
        int i6 = 26;
        int i7 = 0;
        while (i6 <= 51) {
            ENCODE_TABLE[i6] = (byte) (i7 + 97);
            i6++;
            i7++;
        }
        int i8 = 52;
        int i9 = 0;
        while (true) {
            if (i8 > 61) {
                break;
            }
            ENCODE_TABLE[i8] = (byte) (i9 + 48);
            i8++;
            i9++;
        }
        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    public static byte[] decodeBase64(byte[] bArr) {
        byte[] bArrDiscardNonAlphabet = discardNonAlphabet(bArr);
        if (bArrDiscardNonAlphabet.length == 0) {
            return new byte[0];
        }
        // Counts the whole 4-byte groups; any 1 to 3 leftover bytes at the end are not decoded.
        int length = bArrDiscardNonAlphabet.length / 4;
        int length2 = bArrDiscardNonAlphabet.length;
        // Counts the bytes before the trailing padding; input made only of PAD_BYTE yields an
        // empty array.
        while (bArrDiscardNonAlphabet[length2 - 1] == 61) {
            length2--;
            if (length2 == 0) {
                return new byte[0];
            }
        }
        // Output size is the significant bytes minus the group count: 8 bytes with one trailing
        // pad give 2 groups and 7 significant bytes, so 5 output bytes (3 + 2).
        byte[] bArr2 = new byte[length2 - length];
        int i3 = 0;
        for (int i2 = 0; i2 < length; i2++) {
            int i4 = i2 * 4;
            byte b3 = bArrDiscardNonAlphabet[i4 + 2];
            byte b4 = bArrDiscardNonAlphabet[i4 + 3];
            // These bytes passed isValidByte, so they are non-negative and safe to use as table
            // indexes; b3 and b4 stay raw so they can be compared with the pad value first.
            byte b5 = DECODE_TABLE[bArrDiscardNonAlphabet[i4]];
            byte b6 = DECODE_TABLE[bArrDiscardNonAlphabet[i4 + 1]];
            // In a full group, four 6-bit values become three bytes: b5 with the top 2 bits of b6,
            // then the low 4 bits of b6 with the top 4 bits of b8, then the low 2 bits of b8 with
            // b9.
            if (b3 != 61 && b4 != 61) {
                byte b8 = DECODE_TABLE[b3];
                byte b9 = DECODE_TABLE[b4];
                bArr2[i3] = (byte) (b5 << 2 | (b6 >> 4));
                bArr2[i3 + 1] = (byte) ((b6 & 15) << 4 | ((b8 >> 2) & 15));
                bArr2[i3 + 2] = (byte) (b9 | (b8 << 6));
            } else if (b3 == 61) {
                bArr2[i3] = (byte) (b6 >> 4 | (b5 << 2));
            } else if (b4 == 61) {
                byte b7 = DECODE_TABLE[b3];
                bArr2[i3] = (byte) ((b5 << 2) | (b6 >> 4));
                bArr2[i3 + 1] = (byte) ((b7 >> 2) & 15 | ((b6 & 15) << 4));
            }
            // every block of four characters reserves three output bytes
            i3 += 3;
        }
        return bArr2;
    }

    /**
     * Copies alphabet bytes and PAD_BYTE in order into a scratch array the size of the input, then
     * trims it to the count kept; every other byte, including those of CHUNK_SEPARATOR, is
     * dropped.
     */
    public static byte[] discardNonAlphabet(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        int i = 0;
        for (byte b : bArr) {
            if (isValidByte(b)) {
                bArr2[i] = b;
                i++;
            }
        }
        byte[] bArr3 = new byte[i];
        System.arraycopy(bArr2, 0, bArr3, 0, i);
        return bArr3;
    }

    /**
     * Uses the same copy-and-trim scheme as discardNonAlphabet, but removes only bytes 9, 10, 13
     * and 32 and keeps everything else.
     */
    public static byte[] discardWhitespace(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        int i = 0;
        for (byte b : bArr) {
            if (b != 9 && b != 10 && b != 13 && b != 32) {
                bArr2[i] = b;
                i++;
            }
        }
        byte[] bArr3 = new byte[i];
        System.arraycopy(bArr2, 0, bArr3, 0, i);
        return bArr3;
    }

    public static byte[] encodeNoChunk(byte[] bArr) {
        return encodeBase64(bArr, false);
    }

    /**
     * z selects chunked output. The size is 4 characters per started 3-byte group, plus one
     * CHUNK_SEPARATOR per started CHUNK_SIZE run when chunked; 5 input bytes give 8 characters, or
     * 10 bytes when chunked.
     */
    public static byte[] encodeBase64(byte[] bArr, boolean z) {
        int length;
        int length2;
        // length3 is the count of leftover bits (0, 8 or 16) and length4 is the number of full
        // 3-byte groups.
        int length3 = (bArr.length * 8) % 24;
        int length4 = (bArr.length * 8) / 24;
        int i = length3 != 0 ? (length4 + 1) * 4 : length4 * 4;
        if (z) {
            byte[] bArr2 = CHUNK_SEPARATOR;
            if (bArr2.length == 0) {
                length = 0;
            } else {
                length = (int) Math.ceil(i / 76.0f);
            }
            length2 = i + (bArr2.length * length);
        } else {
            length2 = i;
            length = 0;
        }
        byte[] bArr3 = new byte[length2];
        int i2 = 0;
        int i3 = 0;
        // i4 is the output position where the next separator goes; after each separator it moves
        // on by CHUNK_SIZE plus the separator length, from 76 to 154 and so on.
        int i4 = 76;
        int i5 = 0;
        while (i5 < length4) {
            byte b = bArr[i5 * 3];
            byte b2 = bArr[(i5 * 3) + 1];
            byte b3 = bArr[(i5 * 3) + 2];
            byte b4 = (byte) (b2 & 15);
            byte b5 = (byte) (b & 3);
            // This emulates an unsigned shift: for a negative byte the XOR clears the
            // sign-extended ones, so b = -1 gives (-1 >> 2) ^ 192 = 63 after the cast, the same as
            // 255 >>> 2.
            byte b6 = (b & SIGN_MASK) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 192);
            byte b7 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte b8 = (b3 & SIGN_MASK) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            int i6 = i2 + 1;
            bArr3[i2] = ENCODE_TABLE[b6];
            int i7 = i6 + 1;
            // Each group becomes four 6-bit indexes: b6, then b5 joined with b7, then b4 joined
            // with b8, then the low six bits of b3.
            bArr3[i6] = ENCODE_TABLE[b5 << 4 | b7];
            bArr3[i7] = ENCODE_TABLE[b8 | (b4 << 2)];
            bArr3[i7 + 1] = ENCODE_TABLE[b3 & 63];
            i2 = i7 + 2;
            // A separator is placed only at a group boundary; because CHUNK_SIZE 76 is a multiple
            // of 4, i2 reaches i4 exactly.
            if (z && i2 == i4) {
                byte[] bArr4 = CHUNK_SEPARATOR;
                System.arraycopy(bArr4, 0, bArr3, i2, bArr4.length);
                i3++;
                i2 += CHUNK_SEPARATOR.length;
                i4 = (i3 * 76) + (CHUNK_SEPARATOR.length * i3) + 76;
            }
            i5++;
        }
        int i8 = i5 * 3;
        // One leftover byte becomes two characters and two PAD_BYTE; two leftover bytes, in the
        // branch below, become three characters and one PAD_BYTE.
        if (length3 == 8) {
            byte b9 = bArr[i8];
            byte b10 = (byte) (b9 & 3);
            byte b11 = (b9 & SIGN_MASK) == 0 ? (byte) (b9 >> 2) : (byte) ((b9 >> 2) ^ 192);
            byte[] bArr5 = ENCODE_TABLE;
            int i9 = i2 + 1;
            bArr3[i2] = bArr5[b11];
            bArr3[i9] = bArr5[b10 << 4];
            bArr3[i9 + 1] = PAD_BYTE;
            bArr3[i9 + 2] = PAD_BYTE;
        } else if (length3 == 16) {
            byte b12 = bArr[i8];
            byte b13 = bArr[i8 + 1];
            byte b14 = (byte) (b13 & 15);
            byte b15 = (byte) (b12 & 3);
            byte b16 = (b12 & SIGN_MASK) == 0 ? (byte) (b12 >> 2) : (byte) ((b12 >> 2) ^ 192);
            byte b17 = (b13 & SIGN_MASK) == 0 ? (byte) (b13 >> 4) : (byte) ((b13 >> 4) ^ 240);
            byte[] bArr6 = ENCODE_TABLE;
            int i10 = i2 + 1;
            bArr3[i2] = bArr6[b16];
            bArr3[i10] = bArr6[b17 | (b15 << 4)];
            bArr3[i10 + 1] = bArr6[b14 << 2];
            bArr3[i10 + 2] = PAD_BYTE;
        }
        // Writes the final separator unless the loop already placed one on the last line: 57 input
        // bytes give 76 characters, the loop adds the separator, and i3 becomes 1 and equals
        // length, so nothing more is written.
        if (z && i3 < length) {
            byte[] bArr7 = CHUNK_SEPARATOR;
            System.arraycopy(bArr7, 0, bArr3, bArr3.length - bArr7.length, bArr7.length);
        }
        return bArr3;
    }

    public static byte[] encodeChunked(byte[] binaryData) {
        return encodeBase64(binaryData, true);
    }

    /**
     * True when every byte left after whitespace removal is PAD_BYTE or in the alphabet; empty
     * input counts as valid, and neither the length nor the position of padding is checked.
     */
    public static boolean isBase64(byte[] arrayOctet) {
        byte[] arrayOctet2 = discardWhitespace(arrayOctet);
        int length = arrayOctet2.length;
        if (length == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!isValidByte(arrayOctet2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Negative bytes are rejected before indexing, which keeps the lookup inside DECODE_TABLE.
     */
    public static boolean isValidByte(byte b) {
        if (b == PAD_BYTE) {
            return true;
        }
        return b >= 0 && DECODE_TABLE[b] != -1;
    }

    /**
     * The Object-typed entry point rejects a non-byte[] argument with a checked DecoderException
     * instead of a ClassCastException.
     */
    public Object decodeObject(Object obj) throws DecoderException {
        if (!(obj instanceof byte[])) {
            throw new DecoderException("Parameter supplied to Base64 decode is not a byte[]");
        }
        return decode((byte[]) obj);
    }

    public byte[] decode(byte[] bArr) {
        return decodeBase64(bArr);
    }

    public Object encodeObject(Object obj) throws EncoderException {
        if (!(obj instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base64 encode is not a byte[]");
        }
        return encode((byte[]) obj);
    }

    /**
     * Always produces unchunked output, the same as encodeNoChunk.
     */
    public byte[] encode(byte[] bArr) {
        return encodeBase64(bArr, false);
    }
}
