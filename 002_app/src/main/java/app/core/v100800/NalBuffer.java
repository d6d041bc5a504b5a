/*
 * Growable byte buffer that appends array slices only while it is enabled.
 */
package app.core.v100800;

import java.util.Arrays;

public final class NalBuffer {
    public static final byte[] START_CODE = {0, 0, 1};
    public byte[] data;
    public boolean enabled;
    public int count;
    public int length;

    /**
     * Copies bytes from offset up to limit after the used length; when capacity is short it grows
     * to twice the need, e.g. capacity 10, used 8, adding 5 needs 13 and grows to 26.
     */
    public final void append(byte[] bytes, int offset, int limit) {
        if (this.enabled) {
            int size = limit - offset;
            byte[] current = this.data;
            int length = current.length;
            int used = this.length;
            int required = size + used;
            if (length < required) {
                this.data = Arrays.copyOf(current, required * 2);
            }
            System.arraycopy(bytes, offset, this.data, this.length, size);
            this.length += size;
        }
    }
}
