/*
 * Wraps another timeline so that asking for the window after the end starts over at its first
 * window. Each method forwards to the wrapped timeline, so indices, periods and windows are
 * exactly those it reports. Only getNextWindowIndex changes what comes back.
 */
package app.core.v100800;

/**
 * A {@link Timeline} that forwards to another timeline and wraps the next window index around to the first window.
 */
public final class ForwardingTimeline extends Timeline {

    public final Timeline timeline;

    public ForwardingTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    // Timeline overrides.

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getNextWindowIndex(int currentIndex, int repeatMode, boolean shuffleModeEnabled) {
        // The code treats -1 as meaning there is no next window. For instance, if the wrapped
        // timeline returns -1 when asked from its last window, the caller gets getFirstWindowIndex
        // with the same shuffle flag instead, so playback cycles.
        int nextIndex = timeline.getNextWindowIndex(currentIndex, repeatMode, shuffleModeEnabled);
        if (nextIndex == -1) {
            return timeline.getFirstWindowIndex(shuffleModeEnabled);
        }
        return nextIndex;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public final int g() {
        return timeline.g();
    }

    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public final int k() {
        return timeline.k();
    }

}
