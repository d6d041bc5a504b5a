package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.annotations.Experimental;

/**
 * Manages shared {@link Scheduler} instances, preferring those supplied by {@link SchedulerProvider}.
 */
public final class SchedulerRegistry {

    /**
     * Holds at most one live registry; getInstance fills it lazily with compareAndSet, and reset
     * empties it so the next call builds a fresh one.
     */
    public final static AtomicReference<SchedulerRegistry> instanceRef
            = new AtomicReference<SchedulerRegistry>();

    public final Scheduler computationScheduler;
    public final Scheduler ioScheduler;
    public final Scheduler newThreadScheduler;

    /**
     * Each of the three schedulers comes from the configured provider when it returns non-null,
     * else from the matching SchedulerProvider factory.
     */
    private SchedulerRegistry() {
        SchedulerProvider schedulers = ConfigHolder.getInstance().getSchedulerProvider();
        Scheduler c = schedulers.getComputationScheduler();

        if (c != null) {
            computationScheduler = c;
        } else {
            computationScheduler = SchedulerProvider.createComputationScheduler();
        }

        Scheduler i = schedulers.getIoScheduler();

        if (i != null) {
            ioScheduler = i;
        } else {
            ioScheduler = SchedulerProvider.createIoScheduler();
        }

        Scheduler n = schedulers.getNewThreadScheduler();

        if (n != null) {
            newThreadScheduler = n;
        } else {
            newThreadScheduler = SchedulerProvider.createNewThreadScheduler();
        }
    }

    public static Scheduler computation() {
        return RxPlugins2.onComputationScheduler(getInstance().computationScheduler);
    }

    public static Scheduler fromExecutor(Executor executor) {
        return new ExecutorScheduler(executor);
    }

    /**
     * Lock-free lazy init: several threads may build a registry at once, but only the one whose
     * compareAndSet from null succeeds is published. Losers shut their own schedulers down and
     * loop to read the winner.
     */
    public static SchedulerRegistry getInstance() {
        for (; ; ) {
            SchedulerRegistry s = instanceRef.get();
            if (s != null) {
                return s;
            }
            s = new SchedulerRegistry();
            if (instanceRef.compareAndSet(null, s)) {
                return s;
            }
            // lost the race
            s.shutdownSchedulers();
        }
    }

    public static Scheduler immediate() {
        return ImmediateHolder.INSTANCE;
    }

    public static Scheduler io() {
        return RxPlugins2.onIoScheduler(getInstance().ioScheduler);
    }

    public static Scheduler newThread() {
        return RxPlugins2.onNewThreadScheduler(getInstance().newThreadScheduler);
    }

    @Experimental
    public static void reset() {
        // getAndSet hands the old registry to exactly one caller, so the same instance is never
        // shut down twice by concurrent resets.
        SchedulerRegistry s = instanceRef.getAndSet(null);
        if (s != null) {
            s.shutdownSchedulers();
        }
    }

    /**
     * Calls getInstance, so shutting down before any use first creates a registry.
     */
    public static void shutdown() {
        SchedulerRegistry s = getInstance();
        s.shutdownSchedulers();
        // Taken on the registry's monitor, the same lock shutdownSchedulers and startSchedulers
        // hold, so this cannot interleave with them.
        synchronized (s) {
            rx.internal.schedulers.a_2.d.shutdown();
        }
    }

    public static void start() {
        SchedulerRegistry s = getInstance();
        s.startSchedulers();
        synchronized (s) {
            rx.internal.schedulers.a_2.d.start();
        }
    }

    public static TestScheduler newTestScheduler() {
        return new TestScheduler();
    }
    public static Scheduler trampoline() {
        return TrampolineHolder.INSTANCE;
    }

    /**
     * Only schedulers implementing LifecycleScheduler are stopped; others are left as they are.
     */
    public synchronized void shutdownSchedulers() {
        Scheduler c = computationScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).shutdown();
        }
        c = ioScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).shutdown();
        }
        c = newThreadScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).shutdown();
        }
    }

    public synchronized void startSchedulers() {
        Scheduler c = computationScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).start();
        }
        c = ioScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).start();
        }
        c = newThreadScheduler;
        if (c instanceof LifecycleScheduler) {
            ((LifecycleScheduler) c).start();
        }
    }

}
