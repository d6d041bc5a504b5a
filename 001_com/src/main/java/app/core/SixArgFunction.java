/*
 * Declares a six-argument function type with typed inputs and result, extending BaseTask.
 */
package app.core;

public interface SixArgFunction<T1, T2, T3, T4, T5, T6, R> extends BaseTask {
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
}
