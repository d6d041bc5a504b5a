/*
 * Completes once every given source has finished, and reports errors only after all sources have
 * ended. A shared counter starts at the source count plus one. Each inner observer and the
 * subscribe loop each release one count, and whichever brings it to zero signals downstream with
 * the gathered errors, if any. Disposing the shared set stops the loop and disposes the sources
 * already subscribed.
 */
package app.core;

import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableMergeSource extends Completable {
    public final CompletableSource[] sources;

    public CompletableMergeSource(CompletableSource[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        CompositeDisposable set = new CompositeDisposable();
        // The extra count belongs to this method, so no inner source can end the merge while later
        // sources are still being subscribed. Example: two sources start wip at 3; if both
        // complete during the loop it drops to 1, and the decrement after the loop reaches 0 and
        // completes downstream.
        AtomicInteger wip = new AtomicInteger(this.sources.length + 1);
        AtomicThrowable error = new AtomicThrowable();
        s.onSubscribe(set);
        CompletableSource[] sourceArray = this.sources;
        int length = sourceArray.length;
        int i = 0;
        while (i < length) {
            CompletableSource c = sourceArray[i];
            if (!set.isDisposed()) {
                if (c == null) {
                    // A null entry is recorded as an error and counted as finished, so the merge
                    // still waits for the remaining sources.
                    error.addThrowable(new NullPointerException("A completable source is null"));
                    wip.decrementAndGet();
                } else {
                    c.subscribe(new MergeInnerObserver(s, set, error, wip));
                }
                i++;
            } else {
                // Once downstream has disposed, no further sources are subscribed and no terminal
                // signal is sent.
                return;
            }
        }
        if (wip.decrementAndGet() == 0) {
            Throwable ex = error.terminate();
            if (ex == null) {
                s.onComplete();
            } else {
                s.onError(ex);
            }
        }
    }

    public static final class MergeInnerObserver implements CompletableObserver {
        public final CompletableObserver downstream;
        public final AtomicThrowable errors;
        public final CompositeDisposable set;
        public final AtomicInteger wip;

        public MergeInnerObserver(CompletableObserver downstream, CompositeDisposable set, AtomicThrowable errors, AtomicInteger wip) {
            this.downstream = downstream;
            this.set = set;
            this.errors = errors;
            this.wip = wip;
        }

        public void tryTerminate() {
            if (this.wip.decrementAndGet() == 0) {
                Throwable ex = this.errors.terminate();
                if (ex == null) {
                    this.downstream.onComplete();
                } else {
                    this.downstream.onError(ex);
                }
            }
        }

        @Override
        public void onComplete() {
            tryTerminate();
        }

        @Override
        public void onError(Throwable e) {
            // addThrowable fails once the errors were terminated, so a late error goes to the
            // global handler instead of downstream.
            if (this.errors.addThrowable(e)) {
                tryTerminate();
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.set.add(d);
        }
    }
}
