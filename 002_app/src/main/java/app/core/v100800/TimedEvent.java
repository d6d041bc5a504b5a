/*
 * SampleBuffer built with argument 1 that also carries a start time.
 */
package app.core.v100800;

public final class TimedEvent extends SampleBuffer {

    public long startTime;

    public TimedEvent() {
        super(1);
    }
}
