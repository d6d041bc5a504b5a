package app.core;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

/**
 * The hooks MainScheduler passes its main-thread scheduler through; none is installed, so each gives the
 * scheduler it is handed.
 */
public final class SchedulerHooks {
    private SchedulerHooks() {
    }

    public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
        if (scheduler == null) throw new NullPointerException("scheduler == null");
        try {
            Scheduler result = scheduler.call();
            if (result == null) throw new NullPointerException("Scheduler Callable returned null");
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        if (scheduler == null) throw new NullPointerException("scheduler == null");
        return scheduler;
    }
}
