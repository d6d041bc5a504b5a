/*
 * Receives the status reported after MenubarUtils.createShortCut and records whether the shortcut
 * is now installed on the shared PageView. When it is, the entry at the stored position is
 * relabelled on the UI thread as already added. Unlike ShortcutClickCallback it does not check the
 * item's content, since the listener only creates it for the shortcut item.
 */
package org.brivirel.webviewapp.view;

import app.core.MenubarItem;

import android.content.Context;

import java.util.HashMap;

import org.brivirel.common.utils.MenubarUtils;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.component.view.MenubarView;
import org.brivirel.runtime.R;

public class ShortcutStatusCallback implements MenubarUtils.MenubarStatusCallback {
    /**
     * Shared by the UI-thread lambda below. It writes the item's name and the "already added
     * shortcut" string into the entry at position i. Callers must pass a non-null view, item and
     * context.
     */
    public static void updateAlreadyAddedShortcut(final MenubarView menubarView, final MenubarItem menubarItem, final int i, final Context context) {
        menubarView.updateMenuData(1, menubarItem.getName(), i, context.getResources().getString(R.string.menubar_dlg_already_added_shortcut));
    }

    /**
     * The menu position captured at click time, so the relabel targets the entry that was clicked.
     */
    public final int index;
    public final MenuBarItemClickListener listener;
    public final MenubarItem menubarItem;

    public ShortcutStatusCallback(MenuBarItemClickListener menuBarItemClickListener, MenubarItem menubarItem, int index) {
        this.listener = menuBarItemClickListener;
        this.menubarItem = menubarItem;
        this.index = index;
    }

    @Override
    public void onMenubarStatusCallback(HashMap<String, Object> statusMap) {
        Object installed = null;
        // With shortcuts disabled or a null map, the status is ignored entirely.
        if (listener.pageView.shortcutEnabled && statusMap != null) {
            if (statusMap.containsKey("has_shortcut_installed")) {
                installed = statusMap.get("has_shortcut_installed");
            }
            // Only a Boolean value updates the flag. An absent key keeps the old value, so a
            // previously installed state still causes a relabel.
            if (installed instanceof Boolean) {
                listener.pageView.shortcutInstalled = (Boolean) installed;
            }
            if (listener.pageView.shortcutInstalled && listener.menubarView != null && listener.context != null) {
                // The view and context were null-checked just above and are read again inside the
                // lambda when it runs on the UI thread.
                ThreadUtils.runOnUiThread(() -> updateAlreadyAddedShortcut(listener.menubarView, menubarItem, index, listener.context));
            }
        }
    }
}
