package app.core.reactive;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler background work runs on.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler background() {
        return Schedulers.io();
    }
}
