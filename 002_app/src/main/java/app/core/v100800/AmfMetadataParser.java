/*
 * Reads typed values from a byte stream through AmfReader, and takes a stream duration from an
 * onMetaData record. parseOnMetaData checks the record name, reads a counted key/value map with
 * readEcmaArray, and stores a positive duration in durationUs as microseconds. readValue decodes
 * one value from its type byte and calls itself for nested values, with readString and
 * readEcmaArray as shared helpers. All of these advance the same reader position, so values must
 * be read in stream order.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ParserException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AmfMetadataParser extends TagParserBase
{
    /**
     * Keeps its initial sentinel unless a positive duration is parsed.
     */
    public long durationUs;
    
    public AmfMetadataParser() {
        super(3, null);
        this.durationUs = -9223372036854775807L;
    }
    
    /**
     * The type byte picks the encoding: 0 is an 8-byte double, 1 a boolean byte where only 1 is
     * true, 2 a string, 3 key/value pairs ended by type 9, 8 a counted map, 10 a counted list and
     * 11 a date; any other type returns null.
     */
    public static Serializable readValue(final int type, final AmfReader amfReader) {
        switch (type) {
            case 11: {
                // The double is taken as milliseconds and truncated to a long for Date; the 2
                // bytes after it are skipped unread.
                final Date date = new Date((long)(double)Double.longBitsToDouble(amfReader.readLong()));
                amfReader.skipBytes(2);
                return date;
            }
            case 10: {
                final int count = amfReader.readUnsignedIntToInt();
                final ArrayList<Serializable> list = new ArrayList<Serializable>(initialCapacity(count, amfReader));
                for (int j = 0; j < count; ++j) {
                    list.add(readValue(amfReader.readUnsignedByte(), amfReader));
                }
                return list;
            }
            case 8: {
                return readEcmaArray(amfReader);
            }
            case 3: {
                final HashMap hashMap = new HashMap();
                while (true) {
                    // A key is read before each type byte, so the end marker 9 also follows a key,
                    // and that key is discarded.
                    final String key = readString(amfReader);
                    final int valueType = amfReader.readUnsignedByte();
                    if (valueType == 9) {
                        break;
                    }
                    hashMap.put(key, readValue(valueType, amfReader));
                }
                return hashMap;
            }
            case 2: {
                return readString(amfReader);
            }
            case 1: {
                return amfReader.readUnsignedByte() == 1;
            }
            case 0: {
                return Double.longBitsToDouble(amfReader.readLong());
            }
            default: {
                return null;
            }
        }
    }
    
    public static HashMap readEcmaArray(final AmfReader amfReader) {
        final int count = amfReader.readUnsignedIntToInt();
        final HashMap hashMap = new HashMap(initialCapacity(count, amfReader));
        for (int i = 0; i < count; ++i) {
            hashMap.put(readString(amfReader), readValue(amfReader.readUnsignedByte(), amfReader));
        }
        return hashMap;
    }
    
    /**
     * Caps the preallocated size at the bytes left. Count 1,000,000 with 50 bytes left gives 50,
     * and a negative count or a position past the end gives 0.
     */
    private static int initialCapacity(final int count, final AmfReader amfReader) {
        final int remaining = Math.max(0, amfReader.data.length - amfReader.position);
        return Math.max(0, Math.min(count, remaining));
    }
    
    public static String readString(final AmfReader amfReader) {
        // The length is a two-byte unsigned value, so a string holds at most 65535 bytes; they are
        // decoded with the platform default charset.
        final int length = amfReader.readUnsignedShort();
        final int offset = amfReader.position;
        amfReader.skipBytes(length);
        return new String(amfReader.data, offset, length);
    }
    
    public final void parseOnMetaData(final long timeUs, final AmfReader amfReader) throws ParserException {
        // A record must start with a string type byte, or ParserException is thrown; a different
        // name, or a value that is not type 8, ends parsing quietly and leaves durationUs
        // unchanged.
        if (amfReader.readUnsignedByte() != 2) {
            throw new ParserException();
        }
        if (!"onMetaData".equals(readString(amfReader))) {
            return;
        }
        if (amfReader.readUnsignedByte() != 8) {
            return;
        }
        final HashMap ecmaArray = readEcmaArray(amfReader);
        if (ecmaArray.containsKey("duration")) {
            final double doubleValue = (Double) ecmaArray.get("duration");
            // The duration is in seconds, so 12.5 becomes 12,500,000 microseconds; zero or a
            // negative value leaves durationUs as it was.
            if (doubleValue > 0.0) {
                this.durationUs = (long)(doubleValue * 1000000.0);
            }
        }
    }
}
