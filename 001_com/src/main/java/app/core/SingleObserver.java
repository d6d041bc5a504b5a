/*
 * Callbacks a single-value source calls: onSubscribe passes a Disposable, then onSuccess carries
 * the value or onError the failure.
 */
package app.core;

import io.reactivex.annotations.NonNull;

public interface SingleObserver<T> {

    /**
     * 通知提供的Disposable 订阅 开始
     */
    void onSubscribe(@NonNull Disposable disposable);

    /**
     * 发送元素的单个项目通知。
     */
    void onSuccess(@NonNull T t);

    /**
     * 通知Single遇到错误。
     */
    void onError(@NonNull Throwable e);
}
