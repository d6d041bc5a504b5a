/*
 * Passes every event from the source to the subscriber through ClearingObserver. On dispose,
 * onError or onComplete, that observer replaces both its upstream and downstream references with
 * EmptyComponent before acting. It then disposes the old upstream or forwards the terminal event
 * to the old downstream. After that point it holds neither the real subscriber nor the real
 * upstream.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EmptyComponent;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableWrapper2<T> extends AbstractObservable<T, T> {
  public ObservableWrapper2(ObservableSource<T> source) {

    super(source);
  }

  @Override
  public void subscribeActual(Observer<? super T> observer) {
    source.subscribe(new ClearingObserver<>(observer));
  }

  public static final class ClearingObserver<T> implements Observer<T>, Disposable {
    public Disposable upstream;
    public Observer<? super T> downstream;
    public ClearingObserver(Observer<? super T> downstream) {
      this.downstream = downstream;
    }
    @Override
    public void dispose() {
      Disposable d = upstream;
      // The old upstream is saved in d first, so it can still be disposed after the field is
      // swapped out.
      upstream = EmptyComponent.INSTANCE;
      downstream = EmptyComponent.asObserver();
      d.dispose();
    }
    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }
    @Override
    public void onSubscribe(Disposable d) {
      // validate rejects a null disposable or a second onSubscribe, so only the first upstream is
      // stored and announced downstream.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        downstream.onSubscribe(this);
      }
    }
    @Override
    public void onNext(T value) {
      downstream.onNext(value);
    }
    @Override
    public void onError(Throwable e) {
      // The real observer is captured before the fields are cleared, so the terminal event still
      // reaches it after the references are dropped.
      Observer<? super T> current = downstream;
      upstream = EmptyComponent.INSTANCE;
      downstream = EmptyComponent.asObserver();
      current.onError(e);
    }
    @Override
    public void onComplete() {
      Observer<? super T> current = downstream;
      upstream = EmptyComponent.INSTANCE;
      downstream = EmptyComponent.asObserver();
      current.onComplete();
    }
  }
}
