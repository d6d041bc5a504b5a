/*
 * Timeline with no windows and no periods: both counts are zero, any uid gets -1 as its period
 * index, and because no index is valid, every window or period lookup throws
 * IndexOutOfBoundsException.
 */
package app.core.v100800;

public final class EmptyTimeline extends Timeline {

    @Override
    public final int getIndexOfPeriod(final Object uid) {
        return -1;
    }

    @Override
    public final Period getPeriod(final int periodIndex, final Period period,
                                  final boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final TimelineWindow getWindow(final int windowIndex, final TimelineWindow window,
                                          final long positionProjection) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }
}
