/*
 * Writes unsigned varints, 7 bits per byte with low bits first and the top bit set on every byte
 * but the last, and computes how many bytes a value takes.
 */
package app.core.v100800;

import okio.ByteString;

public final class ProtoWriter2 {
    public final ProtoOutput writer;

    public ProtoWriter2(ProtoOutput writer) {
        this.writer = writer;
    }

    public final void writeUInt32NoTag(int value) {
        // Example 300: writes (300 & 0x7f) | 0x80 = 0xAC, then 300 >>> 7 = 2 as 0x02. The unsigned
        // shift makes a negative int end after five bytes.
        while ((value & ~0x7f) != 0) {
            this.writer.writeByte((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        this.writer.writeByte(value);
    }

    public final void writeUInt64NoTag(long value) {
        while ((value & ~0x7fL) != 0) {
            this.writer.writeByte((((int)value) & 0x7f) | 0x80);
            value >>>= 7;
        }
        this.writer.writeByte((int)value);
    }

    public final void writeBytes(ByteString bs) {
        this.writer.write(bs);
    }

    /**
     * The masks test whether the value fits in 7, 14, 21 or 28 bits; any negative int takes 5
     * bytes, matching writeUInt32NoTag.
     */
    public static int computeUInt32Size(int value) {
        if ((value & 0xffffff80) == 0) {
            return 1;
        }
        if ((value & 0xffffc000) == 0) {
            return 2;
        }
        if ((value & 0xffe00000) == 0) {
            return 3;
        }
        if ((value & 0xf0000000) == 0) {
            return 4;
        }
        return 5;
    }

    public static int computeUInt64Size(long value) {
        if ((value & 0xffffffffffffff80L) == 0) {
            return 1;
        }
        if ((value & 0xffffffffffffc000L) == 0) {
            return 2;
        }
        if ((value & 0xffffffffffe00000L) == 0) {
            return 3;
        }
        if ((value & 0xfffffffff0000000L) == 0) {
            return 4;
        }
        if ((value & 0xfffffff800000000L) == 0) {
            return 5;
        }
        if ((value & 0xfffffc0000000000L) == 0) {
            return 6;
        }
        if ((value & 0xfffe000000000000L) == 0) {
            return 7;
        }
        if ((value & 0xff00000000000000L) == 0) {
            return 8;
        }
        // Only a value with the top bit set, that is any negative long, takes all 10 bytes.
        if ((value & 0x8000000000000000L) == 0) {
            return 9;
        }
        return 10;
    }
}
