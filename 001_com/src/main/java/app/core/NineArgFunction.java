/*
 * Declares a task that takes nine typed arguments and returns a result.
 */
package app.core;

public interface NineArgFunction<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> extends BaseTask {
        public R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
}
