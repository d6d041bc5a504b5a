/*
 * Supplies the game-side services as static factory methods, each annotated for injection with
 * force set to false and each returning a default implementation. Every call builds a new object,
 * and the class keeps no cache and no state apart from the TAG constant. A caller that needs one
 * shared instance must therefore keep the object it first receives, because a second call to the
 * same method gives a separate one.
 */
package com.baidu.swan.apps.ioc;

@com.baidu.pyramid.annotation.Autowired
public final class SwanGameRuntime {


    public static final String TAG = "SwanGameRuntime";

    /**
     * Each call returns a new DefaultUDPSocket, so two callers never share one socket object
     * through this method.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.IUDPSocket getUDPSocket() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultUDPSocket();
    }

    /**
     * A new engine provider is built on each call, and nothing here keeps a reference to it.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.engine.V8EngineProvider createSwanGameEngineProvider() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameV8EngineProvider();
    }

    /**
     * The controller is built fresh on every call, so any state a caller gives it stays in that
     * caller's copy.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.lifecycle.IAiController createSwanGameController() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameController();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.IGameCommonUtils getCommonUtils() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultGameCommonUtils();
    }

    /**
     * The async and response callback helpers come from separate methods, and each call gives a
     * new object of its own.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAsyncCallbackUtils getSwanGameAsyncCallbackUtils() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameAsyncCallbackUtils();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameResponseCallbackUtils getSwanGameResponseCallbackUtils() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameResponseCallbackUtils();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameConsole getSwanGameConsole() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameConsole();
    }

    /**
     * Like the other managers, a new instance is returned each time rather than a shared one.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameUBCManager getSwanGameUBCManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameUBCManagerImpl();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameBundleManager getSwanGameBundleManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameBundleManager();
    }

    /**
     * Repeated calls give different core-manager objects, so state held in one is not seen through
     * another.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameCoreManager getSwanGameCoreManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameCoreManager();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameErrorManager getSwanGameErrorManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameErrorManagerImpl();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAudioManager getSwanGameAudioManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameAudioManager();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager getSwanGameStorageManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameStorageManager();
    }

    /**
     * Despite the Manager in its name, this method returns a new DefaultSwanGameActions on each
     * call.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions getSwanGameActionManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameActions();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameHttpManager getSwanGameHttpManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameHttpManager();
    }

    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager getSwanGameAntiAddictionManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameAntiAddictionManager();
    }

    /**
     * The guide-view manager is returned fresh on each call, as with the rest of the factories.
     */
    @com.baidu.pyramid.annotation.Inject(force = false)
    public static com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameGuideViewManager getSwanGameGuideViewManager() {
        return new com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameGuideViewManager();
    }
}
