/*
 * Splits a source into a stream of window Observables, each backed by a UnicastSubject. When
 * timespan equals timeshift, ExactSubscriber keeps one window open at a time; a periodic timer
 * replaces it every timespan, and it also closes after count items. Otherwise SkipSubscriber opens
 * a window at subscription and every timeshift after that, and closes each one timespan after it
 * opened or after count items, so windows may overlap or leave gaps. Upstream is requested without
 * bound.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.internal.operators.NotificationLite;
import rx.subjects.UnicastSubject;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public final class TimedWindowOperator<T> implements Observable.Operator<Observable<T>, T> {

    // Queued marker telling the drain loop to open a new window.
    public static final Object SENTINEL = new Object();
    public final Scheduler scheduler;
    public final long timespan;
    public final TimeUnit unit;
    public final long timeshift;
    public final int count;

    public TimedWindowOperator(long timespan, long timeshift, TimeUnit unit,
                               int count, Scheduler scheduler) {
        this.timespan = timespan;
        this.timeshift = timeshift;
        this.unit = unit;
        this.count = count;
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super Observable<T>> child) {
        // The worker is added to the returned subscriber, so unsubscribing it cancels every
        // scheduled open and close.
        Scheduler.Worker w = scheduler.createWorker();
        if (timespan == timeshift) {
            ExactSubscriber s = new ExactSubscriber(child, w);
            s.add(w);
            s.scheduleWindows();
            return s;
        }
        SkipSubscriber s = new SkipSubscriber(child, w);
        s.add(w);
        s.openWindow();
        s.startPeriodic();
        return s;
    }

    /**
     * Serializes items, timer boundaries and terminal events with an emitter loop. Whichever
     * thread sets emitting under the lock does the work and drains whatever other threads queued
     * in pending meanwhile, so the window and the child are never signalled concurrently.
     */
    public final class ExactSubscriber extends Subscriber<T> {

        public final Subscriber<? super Observable<T>> child;

        public final Object lock;
        public final Scheduler.Worker worker;

        public List<Object> pending;

        public boolean emitting;

        /**
         * Holds the open window and how many items it has received; the empty state means no
         * window is open. It is read outside the lock, for example by the unsubscribe hook.
         */
        public volatile WindowState<T> state;

        public ExactSubscriber(Subscriber<? super Observable<T>> child, Scheduler.Worker worker) {
            this.child = new SafeObserver<>(child);
            this.worker = worker;
            this.lock = new Object();
            this.state = WindowState.empty();

            // If the child unsubscribes while no window is open, upstream is dropped at once. With
            // a window open it keeps running, and the next startNewWindow sees the unsubscribed
            // child and stops.
            child.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    if (ExactSubscriber.this.state.subject == null) {
                        unsubscribe();
                    }
                }
            }));
        }

        @Override
        public void onStart() {
            request(Long.MAX_VALUE);
        }

        @Override
        public void onNext(T t) {
            List<Object> localPending;
            synchronized (lock) {
                // another thread is emitting: queue the item for it to drain
                if (emitting) {
                    if (pending == null) {
                        pending = new ArrayList<Object>();
                    }
                    pending.add(t);
                    return;
                }
                emitting = true;
            }
            // once stays true unless the loop ends by finding pending empty, which already clears
            // emitting under the lock. Any other exit, a false return or an exception, clears it
            // in finally so later calls are not locked out.
            boolean once = true;
            try {
                if (!emitItem(t)) {
                    return;
                }
                for (;;) {
                    synchronized (lock) {
                        localPending = pending;
                        if (localPending == null) {
                            emitting = false;
                            once = false;
                            break;
                        }
                        pending = null;
                    }
                    if (!drain(localPending)) {
                        return;
                    }
                }
            } finally {
                if (once) {
                    synchronized (lock) {
                        emitting = false;
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            synchronized (lock) {
                // While another thread emits, the error replaces everything queued, so undrained
                // items and boundaries are dropped and the emitter delivers the error next.
                if (emitting) {
                    pending = Collections.singletonList(NotificationLite.error(e));
                    return;
                }
                pending = null;
                emitting = true;
            }

            errorWindows(e);
        }

        @Override
        public void onCompleted() {
            List<Object> localPending;
            synchronized (lock) {
                // Completion goes behind the queued entries so they are delivered first. On the
                // direct path, leftover entries are drained before completing.
                if (emitting) {
                    if (pending == null) {
                        pending = new ArrayList<Object>();
                    }
                    pending.add(NotificationLite.completed());
                    return;
                }

                localPending = pending;
                pending = null;
                // emitting is never reset after this, so any later item or boundary is only queued
                // and never delivered.
                emitting = true;
            }

            try {
                drain(localPending);
            } catch (Throwable ex) {
                errorWindows(ex);
                return;
            }

            completeWindows();
        }

        /**
         * Completes the current window, then opens and emits a new one. If the child is gone, it
         * resets state, unsubscribes and returns false, which makes every caller stop.
         */
        public boolean startNewWindow() {
            Observer<T> sw = state.subject;
            if (sw != null) {
                sw.onCompleted();
            }

            if (child.isUnsubscribed()) {
                state = state.reset();
                unsubscribe();
                return false;
            }

            UnicastSubject<T> bw = UnicastSubject.create();
            Observable<T> co = bw;

            state = state.withWindow(bw, co);

            child.onNext(co);

            return true;
        }

        /**
         * The first boundary fires with no delay, so the first window opens at subscription rather
         * than at the first item.
         */
        public void scheduleWindows() {
            worker.schedulePeriodically(new Action0() {
                @Override
                public void call() {
                    onWindowBoundary();
                }
            }, 0, timespan, unit);
        }

        /**
         * State is reset before signalling, so the unsubscribe hook sees no open window; the final
         * unsubscribe also cancels the worker.
         */
        public void completeWindows() {
            Observer<T> bw = state.subject;
            state = state.reset();

            if (bw != null) {
                bw.onCompleted();
            }
            child.onCompleted();
            unsubscribe();
        }

        /**
         * Replays queued entries in arrival order. The sentinel opens a window, an error or
         * completion terminates and ignores the rest, and anything else is an item. Returns false
         * only when a new window could not be opened.
         */
        public boolean drain(List<Object> localPending) {
            if (localPending == null) {
                return true;
            }

            for (Object value : localPending) {
                if (value == SENTINEL) {
                    if (!startNewWindow()) {
                        return false;
                    }
                } else
                if (NotificationLite.isError(value)) {
                    errorWindows(NotificationLite.getError(value));
                    return true;
                } else
                if (NotificationLite.isCompleted(value)) {
                    completeWindows();
                    return true;
                } else {
                    if (!emitItem((T)value)) {
                        return false;
                    }
                }
            }

            return true;
        }
        /**
         * Opens a window lazily when none is open, for example after one closed by count. With
         * count 3, items go out at index 0, 1 and 2; the third completes the window and resets
         * state. A count of 0 or less never matches count - 1, so only the timer closes windows.
         */
        public boolean emitItem(T item) {
            WindowState<T> s = state;

            if (s.subject == null) {
                if (!startNewWindow()) {
                    return false;
                }
                s = state;
            }

            s.subject.onNext(item);
            if (s.index == count - 1) {
                s.subject.onCompleted();
                s = s.reset();
            } else {
                s = s.next();
            }
            state = s;
            return true;
        }

        public void errorWindows(Throwable e) {
            Observer<T> bw = state.subject;
            state = state.reset();
            if (bw != null) {
                bw.onError(e);
            }
            child.onError(e);
            unsubscribe();
        }

        /**
         * Runs on the worker every timespan with the same loop as onNext. When another thread is
         * emitting it queues the sentinel, so the boundary keeps its place among queued items.
         */
        public void onWindowBoundary() {
            List<Object> localPending;
            synchronized (lock) {
                if (emitting) {
                    if (pending == null) {
                        pending = new ArrayList<Object>();
                    }
                    pending.add(SENTINEL);
                    return;
                }
                emitting = true;
            }

            boolean once = true;
            try {
                if (!startNewWindow()) {
                    return;
                }
                for (;;) {
                    synchronized (lock) {
                        localPending = pending;
                        if (localPending == null) {
                            emitting = false;
                            once = false;
                            break;
                        }
                        pending = null;
                    }

                    if (!drain(localPending)) {
                        return;
                    }
                }
            } finally {
                if (once) {
                    synchronized (lock) {
                        emitting = false;
                    }
                }
            }
        }
    }

    /**
     * Keeps every open window in a list guarded by lock. done lets the first terminal event win
     * and turns later items, opens and closes into no-ops. Subjects are signalled outside the
     * lock, on a snapshot copy.
     */
    public final class SkipSubscriber extends Subscriber<T> {
        public final Subscriber<? super Observable<T>> child;
        public final Scheduler.Worker worker;
        public final List<WindowHolder<T>> windows;
        public final Object lock;
        public boolean done;

        public SkipSubscriber(Subscriber<? super Observable<T>> child, Scheduler.Worker worker) {
            // Passing child to super shares its subscription list, so unsubscribing the child also
            // unsubscribes this subscriber and its worker.
            super(child);
            this.child = child;
            this.worker = worker;
            this.lock = new Object();
            this.windows = new LinkedList<WindowHolder<T>>();
        }

        @Override
        public void onStart() {
            request(Long.MAX_VALUE);
        }

        @Override
        public void onNext(T t) {
            List<WindowHolder<T>> list;
            synchronized (lock) {
                if (done) {
                    return;
                }

                // Counts are raised and full windows removed under the lock, then the item is
                // delivered outside it. With count 2 and windows holding 1 and 0 items, the first
                // reaches 2, gets the item and completes, while the second moves to 1. A count of
                // 0 or less never closes a window here.
                list = new ArrayList<WindowHolder<T>>(windows);

                for (Iterator<WindowHolder<T>> it = windows.iterator(); it.hasNext();) {
                    WindowHolder<T> wh = it.next();
                    wh.itemCount++;

                    if (wh.itemCount == count) {
                        it.remove();
                    }
                }

            }

            for (WindowHolder<T> wh : list) {
                wh.subject.onNext(t);
                if (wh.itemCount == count) {
                    wh.subject.onCompleted();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            List<WindowHolder<T>> list;
            synchronized (lock) {
                if (done) {
                    return;
                }
                done = true;
                list = new ArrayList<WindowHolder<T>>(windows);
                windows.clear();
            }

            for (WindowHolder<T> wh : list) {
                wh.subject.onError(e);
            }

            child.onError(e);
        }

        @Override
        public void onCompleted() {
            List<WindowHolder<T>> list;
            synchronized (lock) {
                if (done) {
                    return;
                }
                done = true;
                list = new ArrayList<WindowHolder<T>>(windows);
                windows.clear();
            }

            for (WindowHolder<T> wh : list) {
                wh.subject.onCompleted();
            }

            child.onCompleted();
        }

        public WindowHolder<T> createWindow() {
            UnicastSubject<T> bus = UnicastSubject.create();
            return new WindowHolder<T>(bus, bus);
        }

        /**
         * The first run comes after one timeshift because call has already opened the first
         * window.
         */
        public void startPeriodic() {
            worker.schedulePeriodically(new Action0() {
                @Override
                public void call() {
                    openWindow();
                }
            }, timeshift, timeshift, unit);
        }

        /**
         * The window is listed before the child sees it, so items arriving meanwhile already reach
         * it. If the child throws, the whole operator fails through onError. Each window schedules
         * its own close timespan after opening.
         */
        public void openWindow() {
            final WindowHolder<T> wh = createWindow();

            synchronized (lock) {
                if (done) {
                    return;
                }
                windows.add(wh);
            }

            try {
                child.onNext(wh.observable);
            } catch (Throwable e) {
                onError(e);
                return;
            }

            worker.schedule(new Action0() {
                @Override
                public void call() {
                    closeWindow(wh);
                }
            }, timespan, unit);
        }

        /**
         * Completes the window only if it is still listed. A window already closed by count was
         * removed in onNext, so it is never completed twice.
         */
        public void closeWindow(WindowHolder<T> wh) {
            boolean terminate = false;

            synchronized (lock) {
                if (done) {
                    return;
                }

                for (Iterator<WindowHolder<T>> it = windows.iterator(); it.hasNext();) {
                    if (it.next() == wh) {
                        terminate = true;
                        it.remove();
                        break;
                    }
                }
            }

            if (terminate) {
                wh.subject.onCompleted();
            }
        }
    }

    /**
     * Pairs the subject the operator writes to with the Observable handed to the child; itemCount
     * changes only under SkipSubscriber's lock.
     */
    public static final class WindowHolder<T> {
        public final Observer<T> subject;
        public final Observable<T> observable;

        public int itemCount;

        public WindowHolder(Observer<T> subject, Observable<T> observable) {
            this.subject = new ObserverWrapper<T>(subject);
            this.observable = observable;
        }
    }

    /**
     * An immutable snapshot of ExactSubscriber's window: every change builds a new instance and
     * replaces the volatile field. The shared EMPTY instance, whose subject is null, means no
     * window is open, and index counts the items already delivered.
     */
    public static final class WindowState<T> {
        public static final WindowState<Object> EMPTY = new WindowState<Object>(null, null, 0);
        public final Observer<T> subject;
        public final Observable<T> observable;

        public final int index;

        @SuppressWarnings("unchecked")
        public static <T> WindowState<T> empty() {
            return (WindowState<T>)EMPTY;
        }

        public WindowState(Observer<T> subject, Observable<T> observable, int index) {
            this.subject = subject;
            this.observable = observable;
            this.index = index;
        }

        public WindowState<T> reset() {
            return empty();
        }

        public WindowState<T> withWindow(Observer<T> s, Observable<T> o) {
            return new WindowState<T>(s, o, 0);
        }

        public WindowState<T> next() {
            return new WindowState<T>(subject, observable, index + 1);
        }
    }
}
