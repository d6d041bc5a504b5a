package card.engine.support;

import com.nearme.scheduler.ISchedulers;

/**
 * Holds the schedulers the card worker hands the card engine.
 */
public final class SchedulerRegistry {
    private static volatile ISchedulers sSchedulers;

    private SchedulerRegistry() {
    }

    public static void register(ISchedulers schedulers) {
        sSchedulers = schedulers;
    }
}
