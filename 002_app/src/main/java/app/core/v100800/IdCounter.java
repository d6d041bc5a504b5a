/*
 * Static AtomicInteger starting at zero, shared by every caller for thread-safe counting.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdCounter {

    public static final AtomicInteger counter = new AtomicInteger(0);
}
