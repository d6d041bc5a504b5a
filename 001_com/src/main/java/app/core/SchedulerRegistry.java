/*
 * Keeps one process-wide set of computation, I/O and new-thread schedulers, created lazily by
 * getInstance and stored in instanceRef. The static accessors pass each scheduler through the
 * matching RxJavaHooks call. The lifecycle methods start or stop the three schedulers and the
 * shared GenericScheduledExecutorService, and reset drops the current set so the next access
 * builds a fresh one. Immediate, trampoline, executor-backed and test schedulers are returned
 * without touching the shared set.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.annotations.Experimental;
import rx.internal.schedulers.ExecutorScheduler;
import rx.internal.schedulers.GenericScheduledExecutorService;
import rx.internal.schedulers.ImmediateScheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.schedulers.TrampolineScheduler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.TestScheduler;

/**
 * Manages shared {@link Scheduler} instances, preferring those supplied by {@link RxJavaSchedulersHook}.
 */
public final class SchedulerRegistry {

    /**
     * Holds the single live registry. It is null until the first getInstance call and again after
     * reset, and changes only by compare-and-set or getAndSet, so concurrent callers agree on one
     * instance.
     */
    public final static AtomicReference<SchedulerRegistry> instanceRef
            = new AtomicReference<SchedulerRegistry>();

    public final Scheduler computationScheduler;
    public final Scheduler ioScheduler;
    public final Scheduler newThreadScheduler;

    /**
     * Each of the three schedulers comes from the configured provider when it returns non-null,
     * else from the matching RxJavaSchedulersHook factory.
     */
    private SchedulerRegistry() {
        // The plugin hook is read only here, so later changes to the hook do not affect an
        // instance that is already built.
        RxJavaSchedulersHook schedulers = RxJavaPlugins.getInstance().getSchedulersHook();
        Scheduler c = schedulers.getComputationScheduler();

        if (c != null) {
            computationScheduler = c;
        } else {
            computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }

        Scheduler i = schedulers.getIOScheduler();

        if (i != null) {
            ioScheduler = i;
        } else {
            ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }

        Scheduler n = schedulers.getNewThreadScheduler();

        if (n != null) {
            newThreadScheduler = n;
        } else {
            newThreadScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }
    }

    /**
     * The hook runs on every call, so a hook installed later can still replace the scheduler even
     * though the registry keeps the original.
     */
    public static Scheduler computation() {
        return RxJavaHooks.onComputationScheduler(getInstance().computationScheduler);
    }

    /**
     * Builds a new scheduler on each call; the registry does not track it, so start and shutdown
     * leave it alone.
     */
    public static Scheduler fromExecutor(Executor executor) {
        return new ExecutorScheduler(executor);
    }

    /**
     * Lock-free lazy creation: when two threads both see null, each builds a registry and only one
     * compare-and-set succeeds. The loser stops the schedulers it just created and loops to return
     * the winner's instance.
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
        return ImmediateScheduler.INSTANCE;
    }

    public static Scheduler io() {
        return RxJavaHooks.onIOScheduler(getInstance().ioScheduler);
    }

    public static Scheduler newThread() {
        return RxJavaHooks.onNewThreadScheduler(getInstance().newThreadScheduler);
    }

    /**
     * Detaches the current instance atomically and stops its schedulers; the next accessor call
     * builds a new set from the current hooks.
     */
    @Experimental
    public static void reset() {
        SchedulerRegistry s = instanceRef.getAndSet(null);
        if (s != null) {
            s.shutdownSchedulers();
        }
    }

    /**
     * Creates the registry if none exists and stops its schedulers. It then stops the shared
     * executor while holding the instance lock, the same lock that start uses.
     */
    public static void shutdown() {
        SchedulerRegistry s = getInstance();
        s.shutdownSchedulers();
        synchronized (s) {
            GenericScheduledExecutorService.INSTANCE.shutdown();
        }
    }

    /**
     * Mirror of shutdown: restarts the registry's lifecycle-aware schedulers, then the shared
     * executor under the instance lock.
     */
    public static void start() {
        SchedulerRegistry s = getInstance();
        s.startSchedulers();
        synchronized (s) {
            GenericScheduledExecutorService.INSTANCE.start();
        }
    }

    public static TestScheduler newTestScheduler() {
        return new TestScheduler();
    }
    public static Scheduler trampoline() {
        return TrampolineScheduler.INSTANCE;
    }

    /**
     * Only schedulers implementing SchedulerLifecycle are stopped; others are left as they are.
     */
    public synchronized void shutdownSchedulers() {
        Scheduler c = computationScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).shutdown();
        }
        c = ioScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).shutdown();
        }
        c = newThreadScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).shutdown();
        }
    }

    /**
     * Uses the same order as shutdownSchedulers (computation, I/O, new thread) and skips
     * schedulers that do not implement SchedulerLifecycle.
     */
    public synchronized void startSchedulers() {
        Scheduler c = computationScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).start();
        }
        c = ioScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).start();
        }
        c = newThreadScheduler;
        if (c instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) c).start();
        }
    }

}
