/*
 * Walks two binary tables in step, giving one offset per entry plus the current per-run value. The
 * table read through sampleSizes supplies the entry count and one offset per entry, either 32-bit
 * or 64-bit. The table read through chunkTable supplies runs, each starting at a 1-based index.
 * Call advance() repeatedly; after each true result, offset and chunkIndex describe the current
 * entry.
 */
package app.core.v100800;

public final class ChunkTable {

    public final AmfReader chunkTable;

    public final AmfReader sampleSizes;

    /**
     * Value from the run that covers the current entry; it only changes when a new run starts.
     */
    public int chunkIndex;

    public long offset;

    /**
     * 0-based entry index where the next run begins, or -1 after the last run. It starts at 0 so
     * the first advance() reads run one.
     */
    public int nextFirstChunk;

    public final int entryCount;

    public int remainingChunks;

    public final boolean useLongOffsets;

    /**
     * Starts at -1, so the first advance() moves to entry 0.
     */
    public int sampleIndex;

    public ChunkTable(AmfReader chunkTable, AmfReader sampleSizes, boolean useLongOffsets) {
        this.chunkTable = chunkTable;
        this.sampleSizes = sampleSizes;
        this.useLongOffsets = useLongOffsets;
        // Both tables are read from byte 12, where each stores its count.
        sampleSizes.setPosition(12);
        this.entryCount = sampleSizes.readUnsignedIntToInt();
        chunkTable.setPosition(12);
        this.remainingChunks = chunkTable.readUnsignedIntToInt();
        // The first run must begin at index 1. Otherwise the constructor throws, because
        // nextFirstChunk = 0 assumes this.
        if (chunkTable.readInt() == 1) {
            this.sampleIndex = -1;
            return;
        }
        throw new IllegalStateException("first_chunk must be 1");
    }

    public final boolean advance() {
        long j;
        long j2;
        int i = this.sampleIndex + 1;
        this.sampleIndex = i;
        // Returns false once all entryCount entries have been visited, without reading further.
        if (i == this.entryCount) {
            return false;
        }
        if (this.useLongOffsets) {
            j2 = this.sampleSizes.readUnsignedLongToLong();
        } else {
            j2 = this.sampleSizes.readUnsignedInt();
        }
        j = j2;
        this.offset = j;
        if (this.sampleIndex == this.nextFirstChunk) {
            AmfReader table = this.chunkTable;
            this.chunkIndex = table.readUnsignedIntToInt();
            // Skips the 4-byte field that follows the run value in each record.
            table.skipBytes(4);
            int i2 = this.remainingChunks - 1;
            this.remainingChunks = i2;
            // Converts the next run's 1-based start to 0-based. For example, a stored 3 makes the
            // run switch at entry 2.
            this.nextFirstChunk = i2 > 0 ? table.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
