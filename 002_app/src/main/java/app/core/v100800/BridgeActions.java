package app.core.v100800;

import android.content.Context;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;

/** Binds a loaded card's request to its page stack: the request's page is built and made current. */
public final class BridgeActions {
    public static void bind(PageManager pageManager, HybridRequest.HapRequest request) {
        Page page = pageManager.buildPage(request);
        pageManager.replacePage(page);
    }

    /** Asks the home screen to pin a shortcut to the app, unless it already has one. */
    public static void createShortcut(Context context, AppInfo appInfo) {
        if (appInfo != null && !ShortcutManager.hasShortcutInstalled(context, appInfo.getPackage())) {
            ShortcutManager.install(context, appInfo.getPackage(), null, null, null, ShortcutManager.MSG_TYPE_DEFAULT);
        }
    }
}
