/*
 * Wraps an RxJava 1 Subject. Subscribers are attached straight to the wrapped subject, while
 * onNext, onError and onCompleted sent to this object first pass through an ObserverWrapper built
 * around the same subject.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.Subject;

/**
 * Exposes a subject as a Subject: subscribers go straight to the subject, events go through
 * ObserverWrapper.
 */
public class ObservableWrapper<T, R> extends Subject<T, R> {

	private final Subject<T, R> actual;
	private final ObserverWrapper<T> observer;

	public ObservableWrapper(final Subject<T, R> subject) {
		super(new Observable.OnSubscribe<R>() {

			@Override
			public void call(Subscriber<? super R> subscriber) {
				// unsafeSubscribe attaches the subscriber without the SafeSubscriber wrapping that
				// subscribe would add.
				subject.unsafeSubscribe(subscriber);
			}
		});
		this.actual = subject;
		this.observer = new ObserverWrapper<T>(subject);
	}

	@Override
	public boolean hasObservers() {
		return actual.hasObservers();
	}

	@Override
	public void onCompleted() {
		observer.onCompleted();
	}

	@Override
	public void onError(Throwable e) {
		observer.onError(e);
	}

	@Override
	public void onNext(T v) {
		observer.onNext(v);
	}

}
