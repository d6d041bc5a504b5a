/*
 * Collects bytes only while enabled, and start enables collection only when its argument equals
 * the value given to the constructor. append copies ranges into the buffer, and consume ends
 * collection after removing trailing bytes. The first three buffer bytes are a fixed prefix whose
 * third byte is 1, so collected data starts at index 3.
 */
package app.core.v100800;

import java.util.Arrays;

public final class FrameWriter {
    public final int capacity;
    public boolean enabled;
    public boolean finished;
    public byte[] buffer;
    public int position;

    public FrameWriter(int i) {
        this.capacity = i;
        byte[] bArr = new byte[131];
        this.buffer = bArr;
        bArr[2] = 1;
    }

    public final void append(byte[] bArr, int i, int i2) {
        if (this.enabled) {
            // i2 is an end index, not a length, so append(b, 4, 10) copies 6 bytes; when space
            // runs out the buffer grows to twice the needed size.
            int i3 = i2 - i;
            byte[] bArr2 = this.buffer;
            int length = bArr2.length;
            int i4 = this.position;
            if (length < i4 + i3) {
                this.buffer = Arrays.copyOf(bArr2, (i4 + i3) * 2);
            }
            System.arraycopy(bArr, i, this.buffer, this.position, i3);
            this.position += i3;
        }
    }

    public final boolean consume(int i) {
        if (!this.enabled) {
            return false;
        }
        // Removes the last i collected bytes; it returns false and changes nothing when collection
        // is off.
        this.position -= i;
        this.enabled = false;
        this.finished = true;
        return true;
    }

    public final void reset() {
        this.enabled = false;
        this.finished = false;
    }

    public final void start(int i) {
        boolean z = false;
        Preconditions2.checkState(!this.enabled);
        if (i == this.capacity) {
            z = true;
        }
        this.enabled = z;
        if (z) {
            this.position = 3;
            this.finished = false;
        }
    }
}
