/*
 * Callback variant that receives two typed arguments together in one accept call.
 */
package app.core;

public interface PairCallback<T1, T2> extends Callback {
    void accept(T1 t1, T2 t2);
}
