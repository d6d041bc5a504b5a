package app.core.v100800;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.render.Page;

/** Binds a loaded card's request to its page stack: the request's page is built and made current. */
public final class BridgeActions {
    public static void bind(PageManager pageManager, HybridRequest.HapRequest request) {
        Page page = pageManager.buildPage(request);
        pageManager.replacePage(page);
    }
}
