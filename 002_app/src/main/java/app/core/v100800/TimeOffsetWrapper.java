/*
 * Shifts a wrapped cue timeline by offsetUs. Query times have the offset subtracted before they
 * reach inner, and event times from inner have it added; e.g. with offsetUs 1000, an inner event
 * at 500 reports 1500. clear resets flags and drops inner, so a new inner must be set before
 * further queries.
 */
package app.core.v100800;

import java.util.List;

public abstract class TimeOffsetWrapper extends TimedTask implements CueTimeline {
    public CueTimeline inner;
    public long offsetUs;

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        return inner.getNextEventTimeIndex(timeUs - this.offsetUs);
    }

    @Override
    public final long getEventTime(int index) {
        return inner.getEventTime(index) + offsetUs;
    }

    @Override
    public final List getCues(long timeUs) {
        return inner.getCues(timeUs - offsetUs);
    }

    @Override
    public final void clear() {
        this.flags = 0;
        this.inner = null;
    }

    @Override
    public final int getEventTimeCount() {
        return inner.getEventTimeCount();
    }

    public abstract void release();
}
