/*
 * Reads the payload of an HTTP/2 header block that spans CONTINUATION frames, presenting
 * consecutive frame bodies as one byte stream. Each read serves bytes from the current frame; when
 * it is used up, the next 9-byte frame header is read and checked before continuing.
 */
package app.core.v100800;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ContinuationSource implements ByteSource {
    public final ByteReader source;

    /**
     * length, flags and streamId describe the current frame; left counts its payload bytes still
     * unread, and padding is skipped before the next header.
     */
    public int length;
    public byte flags;
    public int left;
    public short padding;
    public int streamId;

    public ContinuationSource(ByteReader source) {
        this.source = source;
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        // Once the current frame is used up, skip its padding, stop at the END_HEADERS flag (0x4),
        // or read the next header: 3 length bytes, type, flags and a 4-byte stream id.
        while (left == 0) {
            source.skip(padding);
            padding = 0;
            if ((flags & 4) != 0) return -1;
            int previousStreamId = streamId;

            length = left = FrameReader.readMedium(source);
            byte type = (byte) (source.readByte() & 0xff);
            flags = (byte) (source.readByte() & 0xff);
            Logger logger = FrameReader.logger;
            if (logger.isLoggable(Level.FINE)) logger.fine(FrameFormat.formatFrameHeader(true, streamId, length, type, flags));
            // Masks off the reserved high bit so the stream id is a 31-bit value.
            streamId = source.readInt() & 0x7fffffff;
            // Only frames of type 9 on the same stream may continue a header block; anything else
            // is a protocol error.
            if (type != 9) {
                FrameFormat.protocolError("%s != TYPE_CONTINUATION", type);
                throw null;
            }
            if (streamId != previousStreamId) {
                FrameFormat.protocolError("TYPE_CONTINUATION streamId changed");
                throw null;
            }
        }

        // Reads at most the bytes left in this frame; e.g. a request for 1000 with 200 left
        // returns up to 200, so a read never crosses into the next frame header.
        long read = source.read(sink, Math.min(byteCount, left));
        if (read == -1) return -1;
        left -= read;
        return read;
    }

    @Override
    public final IoTimeout timeout() {
        return source.timeout();
    }

    /**
     * Closing does not close the underlying reader.
     */
    @Override
    public final void close() {
    }
}
