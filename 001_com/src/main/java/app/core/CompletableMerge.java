/*
 * RxJava Completable that subscribes to every source from an Iterable and terminates once all have
 * finished. wip starts at 1 as the loop's own hold and is raised before each inner subscribe. Each
 * inner observer shares s, set, errors and wip. Errors thrown by the iterator are collected into
 * errors, which the inner observers also receive. Whichever decrement brings wip to zero emits
 * onComplete or the collected error, and disposing the set stops the loop early without a terminal
 * event.
 */
package app.core;

import io.reactivex.internal.util.AtomicThrowable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * 类名：CompletableMerge<br/>
 * 功能：合并CompletableSource源 <br/>
 */
public final class CompletableMerge extends Completable {
    public final Iterable<? extends CompletableSource> sources;

    public CompletableMerge(Iterable<? extends CompletableSource> sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        final CompositeDisposable set = new CompositeDisposable();
        // onSubscribe comes first so downstream can dispose the set before any source is
        // subscribed; the loop checks isDisposed at every step.
        s.onSubscribe(set);

        Iterator<? extends CompletableSource> it;

        try {
            // A null or throwing iterator() is reported through onError at once, before any source
            // is subscribed.
            it = ObjectHelper.requireNonNull(sources.iterator(), "The source iterator returned is null");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            s.onError(e);
            return;
        }

        // Starting at 1 keeps sources that complete synchronously during the loop from reaching
        // zero before iteration ends.
        final AtomicInteger wip = new AtomicInteger(1);

        final AtomicThrowable errors = new AtomicThrowable();

        for (;;) {
            if (set.isDisposed()) {
                return;
            }

            boolean b;

            try {
                b = it.hasNext();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Stops subscribing further sources; those already subscribed keep running, and
                // the error is emitted only once all of them finish.
                errors.addThrowable(e);
                break;
            }

            if (b) {
                if (set.isDisposed()) {
                    return;
                }

                CompletableSource c;

                try {
                    c = ObjectHelper.requireNonNull(it.next(), "The iterator returned a null CompletableSource");
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    errors.addThrowable(e);
                    break;
                }

                if (set.isDisposed()) {
                    return;
                }

                // Incremented before subscribe so the count covers a source that completes
                // synchronously inside subscribe.
                wip.getAndIncrement();

                c.subscribe(new CompletableMergeSource.MergeInnerObserver(s, set, errors, wip));

            } else {
                break;
            }
        }

        // Releases the loop's hold; e.g. with two sources wip goes 1, 2, 3, and if both finished
        // synchronously it is back at 1, so this decrement reaches 0 and emits here.
        if (wip.decrementAndGet() == 0) {
            // terminate yields null when no error was ever added, which selects onComplete.
            Throwable ex = errors.terminate();
            if (ex == null) {
                s.onComplete();
            } else {
                s.onError(ex);
            }
        }
    }
}
