/*
 * Receives the SystemOperationProvider's result for a menu-bar click and copies any
 * installed-shortcut flag into the shared PageView. When a shortcut is installed, it posts a
 * MenubarShortcutUpdater to the main thread to mark the entry as already added.
 */
package org.brivirel.webviewapp.view;

import app.core.MenubarItem;
import app.core.SystemOperationProvider;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ShortcutClickCallback implements SystemOperationProvider.MenubarClickCallback {
    public final MenuBarItemClickListener listener;
    public final MenubarItem menubarItem;

    public ShortcutClickCallback(MenuBarItemClickListener menuBarItemClickListener, MenubarItem menubarItem) {
        this.listener = menuBarItemClickListener;
        this.menubarItem = menubarItem;
    }

    @Override
    public void onMenubarClickCallback(int index, String str, MenubarItem menubarItem, HashMap<String, Object> hashMap) {
        Object installed = null;
        // The content check uses the item passed to this callback. The updater shows the name of
        // the item given to the constructor.
        String content = menubarItem != null ? menubarItem.getContent() : "";
        // Only the shortcut item is handled, and only while shortcuts are enabled and a result map
        // exists. Every other click result is ignored.
        if (listener.pageView.shortcutEnabled && "menubar_shortcut_img".equals(content) && hashMap != null) {
            if (hashMap.containsKey("has_shortcut_installed")) {
                installed = hashMap.get("has_shortcut_installed");
            }
            // A missing or non-Boolean value leaves the previous shortcutInstalled flag unchanged,
            // so an earlier true still triggers the relabel below.
            if (installed instanceof Boolean) {
                this.listener.pageView.shortcutInstalled = (Boolean) installed;
            }
            if (listener.pageView.shortcutInstalled && listener.menubarView != null && listener.context != null) {
                // Posting to the main looper makes the view update run on the UI thread, whichever
                // thread delivered this callback.
                new Handler(Looper.getMainLooper()).post(new MenubarShortcutUpdater(this, index));
            }
        }
    }
}
