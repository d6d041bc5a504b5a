/*
 * Static helpers for Vorbis parsing. bitLength counts the significant bits of an int.
 * verifyVorbisHeader checks a header's type byte and six-byte signature and, on mismatch, returns
 * false or throws ParserException depending on quiet.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ParserException;

public final class VorbisUtil {
    private VorbisUtil() {
    }

    public static int bitLength(final int value) {
        int length = 0;
        // Shifts right until zero: 5 (binary 101) gives 3, 0 gives 0, and a negative value gives 0
        // because the loop never starts.
        for (int remaining = value; remaining > 0; remaining >>>= 1, ++length) {}
        return length;
    }

    public static boolean verifyVorbisHeader(final int headerType, final ByteArrayReader data, final boolean quiet) throws ParserException {
        // Seven bytes are required: one type byte plus the six signature bytes.
        if (data.bytesLeft() < 7) {
            if (quiet) {
                return false;
            }
            throw new ParserException("too short header: " + data.bytesLeft());
        }
        else {
            if (data.readUnsignedByte() != headerType) {
                if (quiet) {
                    return false;
                }
                throw new ParserException("expected header type " + Integer.toHexString(headerType));
            }
            else if (data.readUnsignedByte() == 118 && data.readUnsignedByte() == 111 && data.readUnsignedByte() == 114 && data.readUnsignedByte() == 98 && data.readUnsignedByte() == 105 && data.readUnsignedByte() == 115) {
                return true;
            }
            else {
                if (quiet) {
                    return false;
                }
                throw new ParserException("expected characters 'vorbis'");
            }
        }
    }
}
