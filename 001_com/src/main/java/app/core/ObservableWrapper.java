package app.core;

import rx.c;

/**
 * Exposes a subject as a SubjectBase: subscribers go straight to the subject, events go through
 * ObserverWrapper.
 */
public class ObservableWrapper<T, R> extends SubjectBase<T, R> {

	private final SubjectBase<T, R> actual;
	private final ObserverWrapper<T> observer;

	public ObservableWrapper(final SubjectBase<T, R> subject) {
		super(new c.a<R>() {

			@Override
			public void call(DownstreamSubscriber<? super R> subscriber) {
				// Subscribing bypasses the wrapper and attaches directly to the wrapped subject.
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
