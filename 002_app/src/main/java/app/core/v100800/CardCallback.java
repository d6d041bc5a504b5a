package app.core.v100800;

public interface CardCallback extends Continuation {

    void dispatchEvent(OneArgFunction oneArgFunction, Object obj);

    void onPageReady(DispatcherBase dispatcherBase, UnitValue unitValue);

    void onResult(Object obj);

    QueueSymbol buildResult(Object obj, OneArgFunction oneArgFunction);
}
