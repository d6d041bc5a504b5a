/*
 * SampleBase that adds start, end and duration fields; the constructor sets none of them, so all
 * three start at 0.
 */
package app.core.v100800;

public final class TimedSample extends SampleBase {
    public long startTime;
    public long endTime;
    public long duration;

    public TimedSample(EventListenerContext info, ParserMarker data) {
        super(info, data);
    }
}
