/*
 * Timeline backed by an explicit list of segments. The count is the list size for any time asked.
 * getSegment turns an absolute segment number into a list index by subtracting startIndex.
 */
package app.core.v100800;

import java.util.List;

public final class SegmentListTimeline extends SegmentTimelineBase {
    public final List segments;

    public SegmentListTimeline(Segment2 segment2, long j, long j2, long j3, long j4, List list, List list2) {
        super(segment2, j, j2, j3, j4, list);
        this.segments = list2;
    }

    @Override
    public final int getSegmentCount(long j) {
        return this.segments.size();
    }

    @Override
    public final Segment2 getSegment(long j, SegmentContext segmentContext) {
        // With startIndex 10, segment number 12 reads index 2; numbers outside the list throw
        // IndexOutOfBoundsException.
        return (Segment2) this.segments.get((int) (j - this.startIndex));
    }

    @Override
    public final boolean isExplicit() {
        return true;
    }
}
