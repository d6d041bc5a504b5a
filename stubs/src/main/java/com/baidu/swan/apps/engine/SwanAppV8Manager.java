// Stand-in for com.baidu.swan.apps.engine.SwanAppV8Manager of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; tells the runtime of each V8 engine's lifecycle. The
// runtime's engine listeners are absent from this build, so no one is told.
package com.baidu.swan.apps.engine;

public final class SwanAppV8Manager {
    private static final SwanAppV8Manager INSTANCE = new SwanAppV8Manager();

    private SwanAppV8Manager() {
    }

    public static SwanAppV8Manager getInstance() {
        return INSTANCE;
    }

    public void dispatchOnCreate(AiBaseV8Engine engine) {
    }

    public void dispatchOnReady(AiBaseV8Engine engine) {
    }

    public void dispatchOnLoad(AiBaseV8Engine engine) {
    }

    public void dispatchOnPause(AiBaseV8Engine engine) {
    }

    public void dispatchOnResume(AiBaseV8Engine engine) {
    }

    public void dispatchOnFinish(AiBaseV8Engine engine) {
    }

    public void dispatchOnDestroy(AiBaseV8Engine engine) {
    }
}
