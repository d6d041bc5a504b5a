/*
 * Seven-parameter function returning R that is also a BaseTask.
 */
package app.core;

public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> extends BaseTask {

    R apply(T1 resp, T2 errorCode, T3 errorMessage, T4 time, T5 flag, T6 tag, T7 ext);

}
