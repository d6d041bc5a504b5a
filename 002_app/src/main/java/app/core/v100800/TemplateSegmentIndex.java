/*
 * Builds segment URLs from templates on top of SegmentTimelineBase, filling in the
 * representation's format id and bitrate. Segment times come from the explicit timeline when one
 * exists, otherwise from segment number times duration.
 */
package app.core.v100800;

import java.util.List;

public final class TemplateSegmentIndex extends SegmentTimelineBase {
    public final RendererOutput initTemplate;
    public final RendererOutput mediaTemplate;

    public TemplateSegmentIndex(Segment2 initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List segmentTimeline, RendererOutput initTemplate, RendererOutput mediaTemplate) {
        super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
        this.initTemplate = initTemplate;
        this.mediaTemplate = mediaTemplate;
    }

    @Override
    public final Segment2 getInitialization(SegmentContext mediaItem) {
        // Without an init template, the base class's fixed initialization segment is returned.
        RendererOutput segmentTemplate = this.initTemplate;
        if (segmentTemplate != null) {
            Format2 representationFormat = mediaItem.format;
            String url = segmentTemplate.buildUrl(representationFormat.id, 0L, representationFormat.bitrate, 0L);
            return new Segment2(url, 0L, -1L);
        }
        return this.initialization;
    }

    @Override
    public final int getSegmentCount(long periodDurationUs) {
        List list = this.segmentTimeline;
        if (list != null) {
            return list.size();
        }
        // With no timeline and a period duration equal to this sentinel, the count is -1.
        if (periodDurationUs != -9223372036854775807L) {
            long segmentDurationUs = this.duration * 1000000L / this.timescale;
            // Read only for its side effect of initializing the class
            int tableSize = Crc32Table.tableSize;
            // Ceiling division. Example: duration 4 with timescale 1 gives 4000000 us, so a
            // 10000000 us period yields (10000000 + 3999999) / 4000000 = 3 segments.
            return (int) ((periodDurationUs + segmentDurationUs - 1L) / segmentDurationUs);
        }
        return -1;
    }

    @Override
    public final Segment2 getSegmentUrl(long segmentIndex, SegmentContext mediaItem) {
        // time is in timescale units. segmentIndex must be at least startNumber, and with a
        // timeline it must index a valid entry or list.get throws.
        long time = (segmentIndex - this.startNumber) * this.duration;
        List list = this.segmentTimeline;
        if (list != null) {
            time = ((TimelineEntry) list.get((int) (segmentIndex - this.startNumber))).startTime;
        }
        RendererOutput segmentTemplate = this.mediaTemplate;
        Format2 representationFormat = mediaItem.format;
        String url = segmentTemplate.buildUrl(representationFormat.id, segmentIndex, representationFormat.bitrate, time);
        return new Segment2(url, 0L, -1L);
    }
}
