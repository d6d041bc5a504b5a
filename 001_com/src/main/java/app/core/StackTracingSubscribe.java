/*
 * Wraps a Completable subscription so that any error carries the stack trace captured when this
 * wrapper was created. Completion and subscription pass straight through. Only onError attaches an
 * AssemblyStackTraceException to the error before forwarding it.
 */
package app.core;

import rx.Completable;
import rx.exceptions.AssemblyStackTraceException;
import rx.CompletableSubscriber;
import rx.Subscription;

public final class StackTracingSubscribe<T> implements Completable.OnSubscribe {

	public static volatile boolean tracingEnabled;

	public final Completable.OnSubscribe source;

	public final String stackTrace;

	public StackTracingSubscribe(Completable.OnSubscribe source) {
		this.source = source;
		// Captured at construction, so the trace shows where the Completable was assembled rather
		// than where it was subscribed.
		this.stackTrace = StackTraceUtil.capture();
	}

	@Override
	public void call(CompletableSubscriber t) {
		source.call(new TracingSubscriber(t, stackTrace));
	}

	public static final class TracingSubscriber implements CompletableSubscriber {

		public final CompletableSubscriber downstream;

		public final String stackTrace;

		public TracingSubscriber(CompletableSubscriber downstream, String stackTrace) {
			this.downstream = downstream;
			this.stackTrace = stackTrace;
		}

		@Override
		public void onCompleted() {
			downstream.onCompleted();
		}

		@Override
		public void onError(Throwable e) {
			new AssemblyStackTraceException(stackTrace).attachTo(e);
			downstream.onError(e);
		}

		@Override
		public void onSubscribe(Subscription d) {
			downstream.onSubscribe(d);
		}
	}
	
}
