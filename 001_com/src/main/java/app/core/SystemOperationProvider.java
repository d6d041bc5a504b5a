package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.BaseJsSdkBridge;
import org.brivirel.bridge.ExtensionManager;
import org.brivirel.model.AppInfo;

/**
 * The "sysop" provider: what the system the runtime runs on adds to a web app's menu bar (red
 * points, shortcut entry, extra items, its own menu dialog), its JS bridge and its shortcuts. This
 * base answers as a system that adds nothing: no red points, no shortcut entry, no extra items,
 * no own dialog (the page shows its built-in one) and the default bridge.
 */
public class SystemOperationProvider {

    /** The key the close time of the app's task is kept under. */
    public String getTaskKey() {
        return getClass().getName();
    }

    public boolean isPointTipEnabled(Context context, AppInfo appInfo, Map<String, Object> extras) {
        return false;
    }

    public boolean isShortcutEnabled(Context context, AppInfo appInfo, Map<String, Object> extras) {
        return false;
    }

    public void refreshMenubarData(AppInfo appInfo, Context hybridContext, Context context, Map<String, Object> extras) {
    }

    public void updateMenubarData(int type, AppInfo appInfo, Context hybridContext, Context context, Map<String, Object> extras) {
    }

    /** True when the system showed its own dialog in place of the page's. */
    public boolean showConfirmDialog(Context context, int themeId, String title, String message, AppInfo appInfo,
                                     Map<String, Object> extras, Map<String, String> shareParams,
                                     ExtensionManager extensionManager, MenubarClickCallback callback) {
        return false;
    }

    public List<MenubarItem> getMenubarItems(AppInfo appInfo, Context hybridContext, Context context,
                                             String hiddenItems, MenubarCallback callback) {
        return new ArrayList<>();
    }

    public Map<String, String> getMenubarParams(Context context) {
        return new HashMap<>();
    }

    /** True when the system handled the tap on the menu item. */
    public boolean handleMenubarItemClick(Context context, int position, String title, MenubarItem item, AppInfo appInfo,
                                          Map<String, Object> extras, Map<String, String> shareParams,
                                          ExtensionManager extensionManager, MenubarClickCallback callback) {
        return false;
    }

    /** The bridge the page's JS talks to; null gives the default bridge. */
    public BaseJsSdkBridge getJsBridge(HybridHost host) {
        return null;
    }

    public boolean updateShortcut(Context context, String pkg, String name, String openUri, String packageName, Bitmap icon) {
        return false;
    }

    public boolean uninstallShortcut(Context context, String shortcutId, String appTitle) {
        return false;
    }

    public boolean isNotificationEnabled(Context context, String pkg) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True when the system keeps the package out of the launcher's icon fetch; this base filters none. */
    public boolean isPackageFiltered(Context context, String pkg) {
        return false;
    }

    /** Told when the system's menu data change after the dialog was built. */
    public interface MenubarCallback {
        void onUpdateMenubarData(MenubarItem menubarItem);

        void isMenubarDataCollect(String campaignId, boolean isCollect);
    }

    /** Told the outcome of a menu item the system handled. */
    public interface MenubarClickCallback {
        void onMenubarClickCallback(int index, String content, MenubarItem menubarItem, HashMap<String, Object> result);
    }
}
