package app.core;

import org.brivirel.bridge.BaseJsSdkBridge;

/**
 * The page's "JSSdkBridge" when the system operation provider gives none: it keeps the page's
 * host until the page goes away. The tree shows no call a page makes on it.
 */
public class DefaultJsBridge extends BaseJsSdkBridge {
    public volatile HybridHost host;

    public DefaultJsBridge(HybridHost host) {
        this.host = host;
    }

    @Override
    public void releaseHybridManager() {
        host = null;
    }
}
