/*
 * Subscribes by passing the downstream observer to the operator and subscribing the source with
 * the observer it returns. Operator failures are sent to RxJavaPlugins.onError and then thrown as
 * a NullPointerException whose cause is the original error. Other throwables pass through
 * unchanged.
 */
package app.core;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.ObservableOperator;

public final class OperatorObservable<R, T> extends AbstractObservable<T, R> {
  public final ObservableOperator<? extends R, ? super T> operator;

  public OperatorObservable(ObservableSource<T> source, ObservableOperator<? extends R, ? super T> op) {
    super(source);
    this.operator = op;
  }

  @Override
  public void subscribeActual(Observer<? super R> subscriber) {
    try {
      Observer st;
      try {
        // A null result from apply makes requireNonNull throw a NullPointerException, and the next
        // catch lets that exception propagate without reporting it.
        st = ObjectHelper.requireNonNull(operator.apply(subscriber), "Operator " + operator + " returned a null Observer");
      } catch (NullPointerException e) {
        // Rethrow NullPointerExceptions unchanged.
        throw e;
      } catch (Throwable e) {
        // Fatal errors such as VirtualMachineError are rethrown here before they are reported or
        // wrapped.
        Exceptions.throwIfFatal(e);
        // report the failure, then rethrow it wrapped in a NullPointerException
        RxJavaPlugins.onError(e);
        NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
        npe.initCause(e);
        throw npe;
      }

      source.subscribe(st);
    } catch (NullPointerException e) {
      throw e;
    } catch (Throwable e) {
      // The unchecked generic cast in rethrow lets a checked exception leave subscribeActual
      // unwrapped, even though the method declares none.
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }
}
