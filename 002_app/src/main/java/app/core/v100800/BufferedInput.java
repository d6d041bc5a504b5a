/*
 * Wraps a DataReader with a growable buffer so callers can peek ahead and then consume or skip
 * bytes. ensureBytes and readFully load bytes into the buffer and advance position without
 * changing streamPosition. read, readFullyOptional and skipFully first take from the front of the
 * buffer through trimBuffer, then go to the reader, and add what they consumed to streamPosition.
 * limit is the count of buffered bytes and position is the peek cursor within them.
 */
package app.core.v100800;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class BufferedInput {
    public final long length;
    public final DataReader input;
    public byte[] buffer;
    public final byte[] scratch;
    /**
     * Stream offset of the buffer's first byte; it grows only when bytes are consumed, not when
     * they are peeked.
     */
    public long streamPosition;
    public int position;
    public int limit;

    public BufferedInput(DataReader dataReader, long j, long j2) {
        this.input = dataReader;
        this.streamPosition = j;
        this.length = j2;
        // 64 KiB buffer to start with; scratch is a 4 KiB area that skipFully reads into and
        // discards.
        this.buffer = new byte[65536];
        this.scratch = new byte[4096];
    }

    public final boolean ensureBytes(int i, boolean z) throws IOException, InterruptedException {
        int i2 = this.position + i;
        byte[] bArr = this.buffer;
        if (i2 > bArr.length) {
            this.buffer = Arrays.copyOf(this.buffer, Crc32Table.constrain(bArr.length * 2, i2 + 65536, i2 + 524288));
        }
        // Bytes already buffered past position count toward the request, and the loop reads only
        // the rest. On a clean end of stream with z true and nothing read, it returns false
        // without moving position.
        int iMin = Math.min(this.limit - this.position, i);
        while (iMin < i) {
            iMin = readFromStream(this.buffer, this.position, i, iMin, z);
            if (iMin == -1) {
                return false;
            }
        }
        int i3 = this.position + i;
        this.position = i3;
        this.limit = Math.max(this.limit, i3);
        return true;
    }

    /**
     * Reads into bArr at offset i+i3, taking at most i2-i3 bytes, and returns the new running
     * total, where i3 is the count already read. An interrupted thread gets InterruptedException
     * before any read. End of stream returns -1 only when nothing was read yet and z is true;
     * otherwise it throws EOFException.
     */
    public final int readFromStream(byte[] bArr, int i, int i2, int i3, boolean z) throws IOException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        int i4 = this.input.read(bArr, i + i3, i2 - i3);
        if (i4 == -1) {
            if (i3 != 0 || !z) {
                throw new EOFException();
            }
            return -1;
        }
        return i3 + i4;
    }

    /**
     * Drops the first i buffered bytes, moves the rest to the front and resets position to 0,
     * which discards any peek. A buffer more than 512 KiB larger than what remains is replaced;
     * for example, 10 bytes left in a 1 MiB buffer move into a new array of 65546 bytes.
     */
    public final void trimBuffer(int i) {
        int i2 = this.limit - i;
        this.limit = i2;
        this.position = 0;
        byte[] bArr = this.buffer;
        byte[] bArr2 = bArr;
        if (i2 < bArr.length - 524288) {
            bArr2 = new byte[i2 + 65536];
        }
        System.arraycopy(bArr, i, bArr2, 0, i2);
        this.buffer = bArr2;
    }

    public final boolean readFully(byte[] bArr, int i, int i2, boolean z) throws IOException, InterruptedException {
        if (!ensureBytes(i2, z)) {
            return false;
        }
        // The bytes just secured by ensureBytes end at the new position, so they start at
        // position-i2.
        System.arraycopy(this.buffer, this.position - i2, bArr, i, i2);
        return true;
    }

    /**
     * Serves up to i2 bytes from the front of the buffer and reads from the stream only when
     * nothing is buffered, so it may return fewer bytes than asked; it returns -1 at end of
     * stream.
     */
    public final int read(byte[] bArr, int i, int i2) throws IOException, InterruptedException {
        int iMin;
        int i3 = this.limit;
        if (i3 == 0) {
            iMin = 0;
        } else {
            iMin = Math.min(i3, i2);
            System.arraycopy(this.buffer, 0, bArr, i, iMin);
            trimBuffer(iMin);
        }
        if (iMin == 0) {
            iMin = readFromStream(bArr, i, i2, 0, true);
        }
        if (iMin != -1) {
            this.streamPosition += (long) iMin;
        }
        return iMin;
    }

    /**
     * Returns false only when nothing was buffered and the stream ended at once with z true; an
     * end after some bytes throws EOFException.
     */
    public final boolean readFullyOptional(byte[] bArr, int i, int i2, boolean z) throws IOException, InterruptedException {
        int iMin;
        int i3 = this.limit;
        if (i3 == 0) {
            iMin = 0;
        } else {
            iMin = Math.min(i3, i2);
            System.arraycopy(this.buffer, 0, bArr, i, iMin);
            trimBuffer(iMin);
        }
        while (iMin < i2 && iMin != -1) {
            iMin = readFromStream(bArr, i, i2, iMin, z);
        }
        if (iMin != -1) {
            this.streamPosition += (long) iMin;
        }
        return iMin != -1;
    }

    public final void skipFully(int i) throws IOException, InterruptedException {
        int iMin = Math.min(this.limit, i);
        trimBuffer(iMin);
        while (iMin < i && iMin != -1) {
            // Offset -iMin plus the running total iMin gives 0, so each pass reads at most 4096
            // bytes into the start of scratch. With z false, an end of stream before i bytes
            // throws EOFException.
            iMin = readFromStream(this.scratch, -iMin, Math.min(i, iMin + this.scratch.length), iMin, false);
        }
        if (iMin != -1) {
            this.streamPosition += (long) iMin;
        }
    }
}
