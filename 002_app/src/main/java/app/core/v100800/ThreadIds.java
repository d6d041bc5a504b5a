package app.core.v100800;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers the card JS threads of the process. */
public final class ThreadIds {
    public static final AtomicInteger COUNTER = new AtomicInteger();
}
