/*
 * Reassembles chunks that arrive split across packets into the window buffer, checks an optional
 * CRC-32, and hands each complete chunk to output. After seek or init the reader is corrupted: it
 * drops data until a packet start, then jumps to the offset named by that packet's one-byte
 * pointer. Each chunk begins with a 3-byte header whose low 12 bits give the body length.
 * headerBytes counts the bytes gathered so far, header and body alike. A first byte of 255, or a
 * CRC mismatch, marks the stream corrupted again.
 */
package app.core.v100800;

public final class ChunkedInflater implements ChunkSource{

    public final ChunkCallback output;
    public final AmfReader window;
    public int headerBytes;
    public int chunkSize;
    public boolean hasCrc;
    public boolean corrupted;

    public ChunkedInflater(ChunkCallback output) {
        this.output = output;
        window = new AmfReader(32);
    }

    @Override
    public void seek() {
        corrupted = true;
    }

    @Override
    public void init(ChunkHeader info, ChunkInfo streamInfo, OutputSink sink) {
        output.init(info, streamInfo, sink);
        corrupted = true;
    }

    @Override
    public void consume(AmfReader data, boolean packetBegin) {

        // limit stays -1 unless a packet begins, and it is only used inside the corrupted branch,
        // which needs a packet start. When not corrupted, the bytes after the pointer continue the
        // chunk in progress, so position stays there.
        int limit = -1;
        if (packetBegin) {
            int pointerField = data.readUnsignedByte();
            limit = data.position + pointerField;
        }
        if (corrupted) {
            if (!packetBegin) {
                return;
            }
            corrupted = false;
            data.setPosition(limit);
            headerBytes = 0;
        }

        while (data.bytesLeft() > 0) {
            if (headerBytes < 3) { // still reading the 3-byte header
                if (headerBytes == 0) {
                    int firstByte = data.readUnsignedByte();
                    // Peek only: stepping back keeps this byte in the header copy below.
                    data.setPosition(data.position - 1);
                    if (firstByte == 255) {
                        corrupted = true;
                        return;
                    }
                }
                int bytesToRead = Math.min(data.bytesLeft(), 3 - headerBytes);
                data.readBytes(window.data, headerBytes, bytesToRead);
                headerBytes += bytesToRead;
                if (headerBytes == 3) {
                    window.reset(3);
                    window.skipBytes(1);
                    int flags = window.readUnsignedByte();
                    int pageSegmentCount = window.readUnsignedByte();
                    hasCrc = (flags & 0x80) != 0;
                    // Example: header bytes xx B0 0D give hasCrc true and chunkSize 0x00D + 3 =
                    // 16, header included.
                    chunkSize = ((flags & 0x0F) << 8) | pageSegmentCount;
                    chunkSize += 3;
                    if (window.capacity() < chunkSize) {
                        byte[] oldData = window.data;
                        // The 4098 cap equals the largest possible chunkSize, 0xFFF + 3. For
                        // example, chunkSize 100 with capacity 32 grows to max(100, 64) = 100, and
                        // the three header bytes are copied into the new array.
                        window.reset(Math.min(4098,
                                Math.max(chunkSize, oldData.length * 2)));
                        System.arraycopy(oldData, 0, window.data, 0, 3);
                    }
                }
            } else {
                int bytesToRead = Math.min(data.bytesLeft(), chunkSize - headerBytes);
                data.readBytes(window.data, headerBytes, bytesToRead);
                headerBytes += bytesToRead;
                if (headerBytes == chunkSize) {
                    if (hasCrc) {
                        // CRC-32 over the whole chunk, stored CRC included, must come out as zero.
                        byte[] chunkData = window.data;
                        int crc = -1;
                        for (int i = 0; i < chunkSize; i++) {
                            // The table-driven CRC starts from all ones and takes the high byte
                            // first.
                            int index = (crc >>> 24 ^ chunkData[i] & 0xff) & 0xff;
                            crc = Crc32Table.TABLE[index] ^ crc << 8;
                        }
                        if (crc != 0) {
                            corrupted = true;
                            return;
                        }
                        // Dropping the last four bytes keeps the stored CRC out of what output
                        // sees.
                        window.reset(chunkSize - 4);
                    } else {
                        window.reset(chunkSize);
                    }
                    output.consume(window);
                    // Resetting lets the next loop pass start a new header within the same packet.
                    headerBytes = 0;
                }
            }
        }
    }
}
