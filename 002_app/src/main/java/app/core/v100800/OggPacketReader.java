/*
 * Assembles Ogg packets from pages, reading each page header into pageHeader and the packet bytes
 * into payloadBuffer. A packet spans consecutive lacing values, and a value of 255 means the
 * packet continues into the next segment, possibly on the next page. readPacket loads page headers
 * as needed and appends segment bytes until a lacing value below 255 ends the packet. When nothing
 * is buffered yet, it skips the leading segments of a packet continued from an earlier page.
 * segmentIndex keeps the position within the current page between calls, and -1 means a new page
 * must be read.
 */
package app.core.v100800;

import java.io.IOException;
import java.util.Arrays;

public final class OggPacketReader {
    public int lacingOffset;

    public final OggPageHeader pageHeader;
    public final AmfReader payloadBuffer;
    public boolean packetPending;
    public int segmentIndex;

    public OggPacketReader() {
        pageHeader = new OggPageHeader();
        payloadBuffer = new AmfReader(new byte[65025], 0);
        segmentIndex = -1;
    }

    /**
     * Sums lacing values from segmentOffset until one is below 255 or the page runs out of
     * segments, and leaves the number consumed in lacingOffset; e.g. laces 255, 255, 10 give 520
     * with lacingOffset 3.
     */
    public final int readLacingValue(int segmentOffset) {
        int bodyLength = 0;
        lacingOffset = 0;
        int segmentLength;
        do {
            int index = lacingOffset;
            OggPageHeader hdr = pageHeader;
            if ((segmentOffset + index) >= hdr.segmentCount) {
                break;
            }
            int[] offsets = hdr.laces;
            this.lacingOffset = index + 1;
            segmentLength = offsets[index + segmentOffset];
            bodyLength += segmentLength;
        } while (segmentLength == 255);

        return bodyLength;
    }

    public final boolean readPacket(BufferedInput input) throws IOException, InterruptedException {
        int endOfPacket;
        int segmentBytes;
        // The previous call returned a complete packet, so its bytes are dropped before the next
        // one is collected.
        if (packetPending) {
            packetPending = false;
            payloadBuffer.reset();
        }

        while (!packetPending) {
            if (segmentIndex < 0) {
                if (!pageHeader.populate(input, true)) {
                    return false;
                }

                int bytesToSkip = pageHeader.headerSize;
                endOfPacket = 0;

                // Continuation packet detection
                if ((pageHeader.type & 1) == 1 && payloadBuffer.limit == 0) {
                    // The header's continued-packet bit with an empty buffer means the page opens
                    // with the tail of a packet whose start was never read, so those segments are
                    // skipped along with the header.
                    bytesToSkip += readLacingValue(endOfPacket);
                    endOfPacket = this.lacingOffset + endOfPacket;
                }

                input.skipFully(bytesToSkip);
                segmentIndex = endOfPacket;
            }

            segmentBytes = readLacingValue(segmentIndex);
            endOfPacket = segmentIndex + lacingOffset;
            if (segmentBytes > 0) {
                AmfReader buffer = payloadBuffer;
                // Grows the backing array to exactly the size needed when the incoming segments
                // would overflow it.
                if (buffer.capacity() < buffer.limit + segmentBytes) {
                    buffer.data = Arrays.copyOf(buffer.data, buffer.limit + segmentBytes);
                }

                input.readFully(payloadBuffer.data, payloadBuffer.limit, segmentBytes, false);

                AmfReader buffer2 = payloadBuffer;
                buffer2.setLimit(buffer2.limit + segmentBytes);

                int[] offsets = pageHeader.laces;
                // The packet is complete, which ends the loop, when the last lacing value read is
                // below 255.
                packetPending = offsets[endOfPacket - 1] != 255;
            }

            // Reaching the page's last segment resets the index so that the next pass reads a new
            // page header.
            segmentIndex = endOfPacket == pageHeader.segmentCount ? -1 : endOfPacket;
        }

        return true;
    }
}
