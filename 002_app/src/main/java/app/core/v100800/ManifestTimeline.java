/*
 * Timeline with exactly one window covering every period of a stream manifest. Period uids are
 * integers offset by firstPeriodIndex. Period positions are measured from the manifest's first
 * period and shifted by the window start. For dynamic manifests, getWindow projects the default
 * start position forward, finds the period it falls in, and aligns it to a segment boundary.
 */
package app.core.v100800;

import java.util.List;

public final class ManifestTimeline extends MediaTimeline {
    /**
     * Uid of period 0; period i has uid firstPeriodIndex + i.
     */
    public final int firstPeriodIndex;
    public final StreamManifest manifest;
    public final Object manifestUid;
    public final long positionInFirstPeriodUs;
    public final long windowDurationUs;
    public final long windowStartUs;

    public ManifestTimeline(long presentationStartMs, long windowStartMs, int firstPeriodIndex, long windowStartUs, long windowDurationUs, long positionInFirstPeriodUs, StreamManifest manifest, Object manifestUid) {
        super();
        this.firstPeriodIndex = firstPeriodIndex;
        this.windowStartUs = windowStartUs;
        this.windowDurationUs = windowDurationUs;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.manifest = manifest;
        this.manifestUid = manifestUid;
    }

    /**
     * Maps an Integer uid back to its index. With firstPeriodIndex 5 and three periods, uid 6
     * gives 1. Uids below 5 or from 8 upward give -1, as does any uid that is not an Integer.
     */
    @Override
    public final int getIndexOfPeriod(Object uid) {
        boolean isInteger = uid instanceof Integer;
        int notFound = -1;
        if(!isInteger) {
            return -1;
        }

        int periodUid = (Integer)uid;
        int first = this.firstPeriodIndex;
        if(periodUid >= first && periodUid < this.getPeriodCount() + first) {
            return periodUid - first;
        }

        return notFound;
    }

    /**
     * id and uid are filled only when setIds is true and are null otherwise. The position is the
     * period's start minus period 0's start, passed through TimeUnits.msToUs, less windowStartUs.
     * A converted offset of 10000000 with windowStartUs 2000000 gives 8000000. The period object
     * passed in is overwritten and returned.
     */
    @Override
    public final TimelinePeriod getPeriod(int index, TimelinePeriod period, boolean setIds) {
        StreamManifest manifest = this.manifest;
        IndexChecks.checkIndex(index, manifest.periods.size());
        Integer uid = null;
        String id = setIds ? manifest.getPeriod(index).id : null;
        if(setIds) {
            IndexChecks.checkIndex(index, manifest.periods.size());
            uid = this.firstPeriodIndex + index;
        }

        long durationUs = manifest.getPeriodDurationUs(index);
        long positionInWindowUs = TimeUnits.msToUs(manifest.getPeriod(index).startMs - manifest.getPeriod(0).startMs) - this.windowStartUs;
        AdState adState = AdState.NONE;
        period.id = id;
        period.uid = uid;
        period.windowIndex = 0;
        period.durationUs = durationUs;
        period.positionInWindowUs = positionInWindowUs;
        period.adState = adState;
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return this.manifest.periods.size();
    }

    /**
     * Only index 0 is valid. For a static manifest, positionInFirstPeriodUs is used unchanged as
     * the default position; for a dynamic one it is adjusted below.
     */
    @Override
    public final TimelineWindow getWindow(int index, TimelineWindow window, long projectionUs) {
        IndexChecks.checkIndex(index, 1);
        StreamManifest manifest = this.manifest;
        boolean dynamic = manifest.dynamic;
        long startUs = this.windowStartUs;
        long durationUs = this.windowDurationUs;
        List periods = manifest.periods;
        long defaultPositionUs = this.positionInFirstPeriodUs;
        computePosition: {
            if(dynamic) {
                if(projectionUs > 0L) {
                    defaultPositionUs += projectionUs;
                    if(defaultPositionUs > durationUs) {
                        // Projected position lies beyond the window: mark it as unset.
                        defaultPositionUs = -9223372036854775807L;
                        break computePosition;
                    }
                }

                // Starting from period 0, subtracts period durations until the position falls
                // inside a period; the last period takes any remainder. Example: a 1 s start plus
                // a 4 s default is 5 s, which with two 3 s periods lands in period 1 at 2 s.
                long periodPositionUs = startUs + defaultPositionUs;
                long periodDurationUs = manifest.getPeriodDurationUs(0);
                int periodIndex = 0;
                while(periodIndex < periods.size() - 1 && periodPositionUs >= periodDurationUs) {
                    periodPositionUs -= periodDurationUs;
                    periodIndex++;
                    periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
                }

                ManifestPeriod period = manifest.getPeriod(periodIndex);
                List groups = period.adaptationGroups;
                int groupCount = groups.size();
                int videoGroupIndex = 0;
                // Finds the first adaptation group of type 2. If the period has none, the index is
                // -1 and the position is left unaligned.
                while(true) {
                    if(videoGroupIndex >= groupCount) {
                        videoGroupIndex = -1;
                        break;
                    }

                    if(((AdaptationGroup)groups.get(videoGroupIndex)).type == 2) {
                        break;
                    }

                    videoGroupIndex++;
                }

                // Snap the default position to the start of the enclosing video segment.
                if(videoGroupIndex != -1) {
                    SegmentLookup lookup = ((StreamVariant)((AdaptationGroup)period.adaptationGroups.get(videoGroupIndex)).variants.get(0)).getSegmentLookup();
                    if(lookup != null && lookup.getSegmentCount(periodDurationUs) != 0) {
                        // Moves the default back by the gap between the segment start and the
                        // position. A segment starting at 1.5 s with the position at 2 s turns a 4
                        // s default into 3.5 s.
                        defaultPositionUs = lookup.getTimeUs(lookup.getSegmentNum(periodPositionUs, periodDurationUs)) + defaultPositionUs - periodPositionUs;
                    }
                }
            }
        }

        int lastPeriodIndex = periods.size() - 1;
        window.tag = null;
        window.isDynamic = manifest.dynamic;
        window.defaultPositionUs = defaultPositionUs;
        window.durationUs = durationUs;
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = lastPeriodIndex;
        // Receives the window start; the stored positionInFirstPeriodUs only seeds the default
        // position above.
        window.positionInFirstPeriodUs = startUs;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}
