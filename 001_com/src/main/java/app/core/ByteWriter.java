/*
 * Builds a byte array by appending big-endian integers, raw bytes and length-prefixed strings at a
 * moving write position. buffer and position are public and shared by every put method. Each put
 * method checks whether position plus its size still fits, grows buffer through ensureCapacity if
 * it does not, writes its bytes, then advances position and returns this so calls can be chained.
 * The bytes written so far are buffer[0..position), and the array is usually longer than that.
 */
package app.core;

public class ByteWriter {

    /**
     * Backing array, replaced whenever it grows, so a reference taken earlier stops receiving
     * writes after a growing put call.
     */
    public byte[] buffer;
    /**
     * Count of bytes written so far, which is also the index of the next byte to write.
     */
    public int position;

    public ByteWriter() {
        buffer = new byte[64];
    }

    public ByteWriter(int initialSize) {
        buffer = new byte[initialSize];
    }

    /**
     * Replaces buffer with an array of max(twice the current length, position + bytes) and copies
     * the written prefix. Example: length 64, position 60, bytes 8 gives max(128, 68) = 128. It
     * reallocates whenever it is called, so every caller in this class checks the fit first.
     */
    public final void ensureCapacity(int bytes) {
        byte[] temp = buffer;
        final int capacity = buffer.length * 2;
        final int required = position + bytes;
        buffer = new byte[capacity > required ? capacity : required];
        System.arraycopy(temp, 0, buffer, 0, position);
    }

    public ByteWriter putByte(int value) {
        final int newPosition = position + 1;
        if (newPosition > buffer.length) {
            ensureCapacity(1);
        }
        // The (byte) cast keeps only the low 8 bits of value.
        buffer[position] = (byte) value;
        position = newPosition;
        return this;
    }

    /**
     * Writes the low byte of first, then the low byte of second, with no byte-order conversion.
     */
    public ByteWriter putPair(int first, int second) {
        final int newPosition = position + 2;
        if (newPosition > buffer.length) {
            ensureCapacity(2);
        }
        buffer[position] = (byte) first;
        buffer[position + 1] = (byte) second;
        position = newPosition;
        return this;
    }

    public ByteWriter putShort(int value) {
        final int newPosition = position + 2;
        if (newPosition > buffer.length) {
            ensureCapacity(2);
        }
        // Big-endian, high byte first, so 0x1234 becomes 0x12, 0x34.
        buffer[position] = (byte) (value >>> 8);
        buffer[position + 1] = (byte) value;
        position = newPosition;
        return this;
    }

    /**
     * Three bytes: the low byte of first, then value as a big-endian 16-bit short.
     */
    public ByteWriter putMedium(int first, int value) {
        final int newPosition = position + 3;
        if (newPosition > buffer.length) {
            ensureCapacity(3);
        }
        buffer[position] = (byte) first;
        buffer[position + 1] = (byte) (value >>> 8);
        buffer[position + 2] = (byte) value;
        position = newPosition;
        return this;
    }

    public ByteWriter putInt(int value) {
        final int newPosition = position + 4;
        if (newPosition > buffer.length) {
            ensureCapacity(4);
        }
        buffer[position] = (byte) (value >>> 24);
        buffer[position + 1] = (byte) (value >>> 16);
        buffer[position + 2] = (byte) (value >>> 8);
        buffer[position + 3] = (byte) value;
        position = newPosition;
        return this;
    }

    public ByteWriter putLong(long value) {
        final int newPosition = position + 8;
        if (newPosition > buffer.length) {
            ensureCapacity(8);
        }
        // Splits the long into its high and low 32-bit halves and writes each one big-endian, high
        // half first, giving 8 bytes with the most significant byte first.
        int temp = (int) (value >>> 32);
        buffer[position] = (byte) (temp >>> 24);
        buffer[position + 1] = (byte) (temp >>> 16);
        buffer[position + 2] = (byte) (temp >>> 8);
        buffer[position + 3] = (byte) temp;
        temp = (int) value;
        buffer[position + 4] = (byte) (temp >>> 24);
        buffer[position + 5] = (byte) (temp >>> 16);
        buffer[position + 6] = (byte) (temp >>> 8);
        buffer[position + 7] = (byte) temp;
        position = newPosition;
        return this;
    }

    /**
     * Writes a 2-byte big-endian length, then the string in modified UTF-8. Chars 1 to 127 take
     * one byte, char 0 and chars up to 2047 take two, and higher chars take three. The prefix
     * counts encoded bytes, not chars.
     */
    public ByteWriter putUtf(String value) {
        final int length = value.length();
        // Kept so the length prefix can be rewritten once a multi-byte char turns up.
        final int start = position;
        // Optimistic size that assumes one byte per char; it is corrected below if that turns out
        // wrong.
        int newPosition = position + 2 + length;
        if (newPosition > buffer.length) {
            ensureCapacity(length + 2);
        }
        buffer[position++] = (byte) (length >>> 8);
        buffer[position++] = (byte) length;

        // Local alias of the array, which must be refreshed after ensureCapacity because that call
        // replaces this.buffer.
        byte[] buffer = this.buffer;
        char next;
        for (int index = 0; index < length; index++) {
            next = value.charAt(index);
            if (next < 1 || next > 127) {// chunk of multi-bytes per char
                // the length prefix written at the start is replaced by the encoded byte count
                int countPosition = start;
                // Chars before index were all one byte each, so the count starts at index and adds
                // the cost of each remaining char. Example: "aé" gives 1 + 2 = 3, so the prefix
                // becomes 0x00 0x03 and 5 bytes are written in all.
                int bytes = index;
                for (int scan = index; scan < length; scan++) {
                    next = value.charAt(scan);
                    if (next < 1 || next > 127) {
                        if (next > 2047)
                            bytes += 3;
                        else
                            bytes += 2;
                    }
                    else bytes++;
                }
                buffer[countPosition] = (byte) (bytes >>> 8);
                buffer[countPosition + 1] = (byte) bytes;
                newPosition = countPosition + 2 + bytes;
                if (newPosition > buffer.length) {
                    // position already sits past the prefix and the ASCII chars, so growing by
                    // bytes + 2 from there leaves more than enough room for the rest.
                    ensureCapacity(bytes + 2);
                    buffer = this.buffer;
                }
                for (; index < length; index++) {
                    next = value.charAt(index);
                    if (next >= 1 && next <= 127) {
                        buffer[position++] = (byte) next;
                    }
                    else {
                        newPosition = position + 1;
                        if (next > 2047) {
                            // Three-byte form 1110xxxx 10xxxxxx 10xxxxxx, which carries all 16
                            // bits of the char.
                            buffer[position] = (byte) (0xE0 | ((next >> 12) & 0x0F));
                            buffer[newPosition] = (byte) (0x80 | ((next >> 6) & 0x3F));
                            position += 3;
                            buffer[newPosition + 1] = (byte) (0x80 | (next & 0x3F));
                        }
                        else {
                            // Two-byte form 110xxxxx 10xxxxxx; é (233) becomes 0xC3 0xA9.
                            buffer[position] = (byte) (0xC0 | ((next >> 6) & 0x1F));
                            position += 2;
                            buffer[newPosition] = (byte) (0x80 | (next & 0x3F));
                        }
                    }
                }
                // The inner loop has already encoded the rest of the string, so the outer ASCII
                // loop stops here.
                break;
            }
            // ASCII fast path: one byte per char, matching the prefix written above.
            buffer[position++] = (byte) next;
        }
        return this;
    }

    /**
     * Copies length bytes from value starting at offset. With a null value it still advances
     * position by length and leaves those bytes unwritten.
     */
    public ByteWriter putBytes(byte[] value, int offset, int length) {
        final int newPosition = position + length;
        if (newPosition > buffer.length) {
            ensureCapacity(length);
        }
        if (value != null)
            System.arraycopy(value, offset, buffer, position, length);
        position = newPosition;
        return this;
    }

}
