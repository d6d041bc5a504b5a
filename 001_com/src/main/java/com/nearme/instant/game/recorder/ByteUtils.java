/*
 * Converts between primitives and byte arrays, and between 16-bit sample arrays and bytes. int,
 * short and short-array conversions use little-endian order. The long conversions go through
 * ByteBuffer's default big-endian order. No method checks for null or short input.
 */
package com.nearme.instant.game.recorder;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils {
    // little-endian
    public static byte[] toBytes(int i) {
        // toBytes(0x01020304) gives {0x04, 0x03, 0x02, 0x01}, with the lowest byte first.
        byte[] bytes = new byte[Integer.SIZE / Byte.SIZE];
        bytes[0] = (byte) (i & 0xff);
        bytes[1] = (byte) ((i >> 8) & 0xff);
        bytes[2] = (byte) ((i >> 16) & 0xff);
        bytes[3] = (byte) ((i >> 24) & 0xff);
        return bytes;
    }

    public static byte[] toBytes(short s) {
        byte[] bytes = new byte[Short.SIZE / Byte.SIZE];
        bytes[0] = (byte) s;
        bytes[1] = (byte) (s >> 8);
        return bytes;
    }

    public static byte[] toBytes(String s) {
        // The no-argument getBytes uses the platform default charset, so the output bytes can
        // differ between devices.
        return s.getBytes();
    }

    public static byte[] toBytes(long l) {
        // ByteBuffer defaults to big-endian, so toBytes(1L) ends with 0x01, unlike the int form.
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.putLong(0, l);
        return buffer.array();
    }

    /**
     * Reads a little-endian int from four bytes starting at {@code start}.
     */
    public static int toInt(byte data[], int start) {
        // The mask on the first byte stops sign extension: the byte 0xFF contributes 255, not -1.
        // Four bytes must exist from start.
        return (data[start] & 0xff)
                | ((data[start + 1] << 8) & 0xff00)
                | ((data[start + 2] << 16) & 0xff0000)
                | ((data[start + 3] << 24) & 0xff000000);
    }

    public static int toInt(byte[] data) {
        return toInt(data, 0);
    }

    public static short[] toShorts(byte[] data) {
        // Each output value is built from a pair of bytes, low byte first. An odd trailing byte is
        // dropped, so five bytes give two shorts.
        short[] shortArr = new short[data.length >> 1];
        for (int i = 0; i < shortArr.length; i++) {
            shortArr[i] = (short) ((data[i * 2] & 0xff) | ((data[i * 2 + 1] & 0xff) << 8));
        }
        return shortArr;
    }

    public static byte[] toBytes(short[] data) {
        byte[] bytes = new byte[data.length << 1];
        for (int i = 0; i < data.length; i++) {
            bytes[i * 2] = (byte) (data[i]);
            bytes[i * 2 + 1] = (byte) (data[i] >> 8);
        }
        return bytes;
    }

    public static String toString(byte[] data) {
        return Arrays.toString(data);
    }


    /**
     * Reads a big-endian long from the given bytes.
     */
    public static long toLong(byte data[]) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        // Input longer than eight bytes overflows the buffer. Shorter input fills the high-order
        // bytes, so {1} reads as 1L << 56.
        buffer.put(data, 0, data.length);
        return buffer.getLong(0);
    }

    /**
     * Concatenates two byte arrays.
     */
    public static byte[] merger(byte[] array1, byte[] array2) {
        byte[] bt3 = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, bt3, 0, array1.length);
        System.arraycopy(array2, 0, bt3, array1.length, array2.length);
        return bt3;
    }
}
