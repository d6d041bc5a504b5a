/*
 * Media chunk that also carries an index, from which it derives the index that follows. Subclasses
 * decide readiness.
 */
package app.core.v100800;

public abstract class IndexedFrame extends MediaChunkBase {
    public final long sequenceId;

    public IndexedFrame(ChunkDataSource dataSource, ChunkDataSpec request, Format2 trackFormat,
                 int trackSelectionReason, Object trackSelectionData,
                 long periodIndex, long sequenceId, long nextIndex) {
        // The chunk type passed up is fixed at 1, and the sequenceId argument goes to the
        // superclass.
        super(dataSource, request, 1, trackFormat, trackSelectionReason,
                trackSelectionData, periodIndex, sequenceId);
        // Throws NullPointerException when trackFormat is null.
        trackFormat.getClass();
        // The field is set from the nextIndex argument, not from the sequenceId parameter.
        this.sequenceId = nextIndex;
    }

    /**
     * Adds one to the stored index and keeps -1 as a marker. For example, 5 gives 6, and -1 stays
     * -1.
     */
    public long getNextIndex() {
        long index = this.sequenceId;
        return index != -1L ? 1L + index : -1L;
    }

    public abstract boolean isReady();
}
