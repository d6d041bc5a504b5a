/*
 * Reads a whole data source into a growing byte array and keeps a copy trimmed to size as the
 * result. load opens the source, reads in 16384-byte chunks until end of stream or a cancel
 * request, and closes the source whether reading succeeds or throws.
 */
package app.core.v100800;

import java.io.IOException;
import java.util.Arrays;

public final class DataLoadable extends Loadable {
    public int bytesLoaded;
    public byte[] data;
    /**
     * Volatile so that a cancel call from another thread is seen by the read loop in load.
     */
    public volatile boolean cancelled;
    public final String id;
    public byte[] result;

    public DataLoadable(DataSource dataSource, DataSpec dataSpec, TrackFormat trackFormat, int trackSelectionReason, Object trackSelectionData, byte[] data, String id) {
        super(dataSource, dataSpec, 3, trackFormat, trackSelectionReason, trackSelectionData, -9223372036854775807L, -9223372036854775807L);
        this.data = data;
        this.id = id;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final long getBytesLoaded() {
        return (long) this.bytesLoaded;
    }

    @Override
    public final void load() throws IOException {
        try {
            this.dataSource.open(this.dataSpec);
            this.bytesLoaded = 0;
            while (!this.cancelled) {
                byte[] bArr = this.data;
                if (bArr == null) {
                    this.data = new byte[16384];
                } else if (bArr.length < this.bytesLoaded + 16384) {
                    this.data = Arrays.copyOf(bArr, bArr.length + 16384);
                }
                int read = this.dataSource.read(this.data, this.bytesLoaded, 16384);
                if (read != -1) {
                    this.bytesLoaded += read;
                }
                if (read == -1) {
                    break;
                }
            }
            // A cancelled load leaves result unchanged. Otherwise result holds exactly bytesLoaded
            // bytes, so the unused tail of the buffer is dropped.
            if (!this.cancelled) {
                this.result = Arrays.copyOf(this.data, this.bytesLoaded);
            }
        } finally {
            Crc32Table.closeQuietly(this.dataSource);
        }
    }
}
