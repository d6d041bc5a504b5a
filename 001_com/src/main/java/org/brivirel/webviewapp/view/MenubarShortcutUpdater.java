/*
 * Runnable that ShortcutClickCallback posts to the main looper. It relabels the menu entry at
 * index with the item's name and the "already added shortcut" string.
 */
package org.brivirel.webviewapp.view;

import android.util.Log;

import org.brivirel.component.view.MenubarView;
import org.brivirel.runtime.R;

public class MenubarShortcutUpdater implements Runnable {
    public final ShortcutClickCallback callback;
    public final int index;

    public MenubarShortcutUpdater(ShortcutClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        // Only menubarView is checked here. The poster already required a non-null context before
        // posting, although menubarView is read again when this runs.
        if (callback.listener.menubarView != null) {
            callback.listener.menubarView.updateMenuData(1, callback.menubarItem.getName(), this.index, callback.listener.context.getResources().getString(R.string.menubar_dlg_already_added_shortcut));
        } else {
            Log.e("PageView", "onMenubarClickCallback mMenubarView is null.");
        }
    }
}
