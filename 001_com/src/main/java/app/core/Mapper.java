/*
 * Function from T to R that is both a BaseTask and an RxJava Func1.
 */
package app.core;

public interface Mapper<T, R> extends BaseTask, rx.functions.Func1<T, R> {
    R call(T data);
}
