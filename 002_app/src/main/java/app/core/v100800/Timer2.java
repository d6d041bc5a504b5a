package app.core.v100800;

import java.util.concurrent.TimeUnit;

/**
 * A timer measured in the unit it was given.
 */
public final class Timer2 {
    public final TimeUnit unit;

    public Timer2(TimeUnit unit) {
        this.unit = unit;
    }
}
