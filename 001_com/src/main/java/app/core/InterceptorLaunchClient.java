package app.core;

import java.util.List;

/**
 * A game SDK client whose launches first pass its own chain of launch checks.
 */
public abstract class InterceptorLaunchClient extends LauncherAppClient {

    /**
     * Reads the settings the chain depends on; called before the chain is built.
     */
    public abstract void prepare();

    /**
     * True when a setting read by prepare() has changed, so the chain must be built again.
     */
    public abstract boolean isConfigChanged();

    public abstract List<LaunchInterceptorChain.Interceptor> createInterceptorList();
}
