/*
 * Plain mutable holder: a byte array with start and length fields.
 */
package app.core;

public class ByteChunk {
    public int start;
    public int length;
    public byte[] data;
}
