/*
 * Each instance carries its own Timer2, built with minutes as its time unit.
 */
package app.core.v100800;

import java.util.concurrent.TimeUnit;

public final class TimeoutHolder {
    public final Timer2 timeout = new Timer2(TimeUnit.MINUTES);
}
