/*
 * Composite media source that wraps one child source and repeats its timeline. When the child
 * reports a timeline, it republishes it as a LoopingTimeline of loopCount repeats, or as a
 * ForwardingTimeline when loopCount is Integer.MAX_VALUE. Period requests are folded back onto the
 * child's own period indices, so childPeriodCount must come from a timeline refresh before
 * createMediaRequest runs.
 */
package app.core.v100800;

import java.util.HashMap;

public final class ThresholdDataProducer extends CompositeSource
{
    public int childPeriodCount;
    public final StatefulSource childSource;
    public final int loopCount;
    
    public ThresholdDataProducer(final StatefulSource childSource, final int loopCount) {
        // loopCount must be positive; zero or a negative value fails the argument check.
        Assertions.checkArgument(loopCount > 0);
        this.childSource = childSource;
        this.loopCount = loopCount;
    }
    
    @Override
    public final SourcePeriod createMediaRequest(final PeriodId periodId, final BufferAllocator allocator) {
        if (this.loopCount != Integer.MAX_VALUE) {
            // Example: with a 3-period child and loopCount 2, period index 4 maps to child period
            // 1; a childPeriodCount still at 0 would throw ArithmeticException.
            return this.childSource.createMediaRequest(periodId.copyWithPeriodIndex(periodId.periodIndex % this.childPeriodCount), allocator);
        }
        return this.childSource.createMediaRequest(periodId, allocator);
    }
    
    @Override
    public final void prepareSourceInternal(final SourcePlayer player, final boolean isTopLevel) {
        super.prepareSourceInternal(player, isTopLevel);
        final HashMap childSources = this.childSources;
        // The child is registered under the null key, so a second prepare without a release in
        // between fails this check.
        Assertions.checkArgument(true ^ childSources.containsKey((Object)null));
        final SourceRefreshCaller caller = new SourceRefreshCaller(this);
        final PeriodEventForwarder eventForwarder = new PeriodEventForwarder(this);
        final StatefulSource source = this.childSource;
        childSources.put((Object)null, (Object)new ChildSource(source, caller, eventForwarder));
        // The listener and the refresh caller both route the child's events and timelines back to
        // this source.
        source.addEventListener(this.handler, eventForwarder);
        source.prepareSource(this.player, false, caller);
    }
    
    @Override
    public final void onSourceChanged(final SourcePeriod period) {
        this.childSource.onSourceChanged(period);
    }
    
    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // The count is reset, so a later request cannot use a period count from a released
        // timeline.
        this.childPeriodCount = 0;
    }
    
    @Override
    public final void onChildSourceInfoRefreshed(final Object id, final Timeline timeline, final Object manifest) {
        this.childPeriodCount = timeline.getPeriodCount();
        final int loopCount = this.loopCount;
        Object loopingTimeline;
        if (loopCount != Integer.MAX_VALUE) {
            loopingTimeline = new LoopingTimeline(timeline, loopCount);
        }
        else {
            loopingTimeline = new ForwardingTimeline(timeline);
        }
        this.refreshSourceInfo((Timeline)loopingTimeline, manifest);
    }
}
