/*
 * Writes base-128 varints and raw byte strings to a ProtoOutput, and computes how many bytes a
 * varint will take. Each varint byte carries seven value bits, lowest group first, with the top
 * bit set on every byte except the last. The size methods mirror the write loops, so a size
 * computed in advance matches the bytes later written.
 */
package app.core.v100800;

import okio.ByteString;

public final class ProtoWriter3 {
    public final ProtoOutput output;

    public ProtoWriter3(ProtoOutput okioBasedProtoWriter) {
        this.output = okioBasedProtoWriter;
    }

    /**
     * Counts seven-bit groups by testing whether any bit above the low 7, 14, 21 or 28 bits is
     * set. For example, 300 has bits above 7 but none above 14, so it needs 2 bytes; any negative
     * int needs 5.
     */
    public static int computeInt32Size(int i) {
        if ((i & (-128)) == 0) {
            return 1;
        }
        if ((i & (-16384)) == 0) {
            return 2;
        }
        if (((-2097152) & i) == 0) {
            return 3;
        }
        return (i & (-268435456)) == 0 ? 4 : 5;
    }

    /**
     * Applies the same test across 64 bits in steps of seven; any negative long sets bit 63 and
     * needs 10 bytes, while Long.MAX_VALUE needs 9.
     */
    public static int computeInt64Size(long j) {
        if ((j & (-128)) == 0) {
            return 1;
        }
        if ((j & (-16384)) == 0) {
            return 2;
        }
        if (((-2097152) & j) == 0) {
            return 3;
        }
        if (((-268435456) & j) == 0) {
            return 4;
        }
        if (((-34359738368L) & j) == 0) {
            return 5;
        }
        if (((-4398046511104L) & j) == 0) {
            return 6;
        }
        if (((-562949953421312L) & j) == 0) {
            return 7;
        }
        if (((-72057594037927936L) & j) == 0) {
            return 8;
        }
        return (j & Long.MIN_VALUE) == 0 ? 9 : 10;
    }

    public final void writeBytes(ByteString byteString) {
        ProtoOutput protoOutput = this.output;
        protoOutput.writeByteString(byteString);
    }

    /**
     * Emits one byte per pass. For example, 300 writes 0xAC (44 with the top bit set) and then
     * 0x02. The unsigned shift brings in zeros, so a negative int ends after five bytes.
     */
    public final void writeUInt32(int i) {
        while (true) {
            ProtoOutput protoOutput = this.output;
            if ((i & (-128)) == 0) {
                protoOutput.writeByteString(ByteString.of((byte) i));
                return;
            } else {
                protoOutput.writeByteString(ByteString.of((byte) ((i & 127) | 128)));
                i >>>= 7;
            }
        }
    }

    /**
     * Same loop over 64 bits; because the shift is unsigned, a negative long ends after ten bytes.
     */
    public final void writeUInt64(long j) {
        while (true) {
            ProtoOutput protoOutput = this.output;
            long j2 = (-128) & j;
            if (j2 == 0) {
                protoOutput.writeByteString(ByteString.of((byte) j));
                return;
            } else {
                // Truncating to int first keeps the low seven bits, and those are all the mask
                // needs.
                protoOutput.writeByteString(ByteString.of((byte) ((((int) j) & 127) | 128)));
                j >>>= 7;
            }
        }
    }
}
