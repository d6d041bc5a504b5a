/*
 * Callback contract for a single-value result: a subscription handle, then one success value, an
 * error, or completion.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 单值结果的观察者：订阅、成功、出错与完成回调。
 */
public interface Emitter<T> {
    void onSubscribe(@NonNull Disposable disposable);
    void onSuccess(@NonNull T value);
    void onError(@NonNull Throwable error);

    void onComplete();
}
