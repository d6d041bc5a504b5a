/*
 * Callback contract extending Continuation that dispatches events through a one-argument function,
 * reports page readiness and results, and builds a queue result from a value and a function.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;

public interface CardCallback extends Continuation {

    void dispatchEvent(Function1 oneArgFunction, Object obj);

    void onPageReady(DispatcherBase dispatcherBase, UnitValue unitValue);

    void onResult(Object obj);

    QueueSymbol buildResult(Object obj, Function1 oneArgFunction);
}
