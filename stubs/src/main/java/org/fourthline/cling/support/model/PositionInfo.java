// Stand-in for cling (org.fourthline.cling, not served): AVTransport's position reply (called members only).
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final long track;
    private final long trackSize;
    private final String trackDuration;
    private final String relTime;

    public PositionInfo(long track, long trackSize, String trackDuration, String relTime) {
        this.track = track;
        this.trackSize = trackSize;
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public long getTrackNumber() {
        return track;
    }

    public long getTrackSize() {
        return trackSize;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }
}
