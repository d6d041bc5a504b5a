/*
 * Runs on the UI thread after a menu image loads and passes the bitmap and the stored request
 * state to MenuButtonApi.showMenuItem, which dispatches the menu item.
 */
package com.syvonix.lib.applet.api.extras;

import android.graphics.Bitmap;

class MenuImageSuccessTask implements Runnable {
    final MenuImageCallback menuImageCallback;
    final Bitmap bitmap;

    public MenuImageSuccessTask(MenuImageCallback menuImageCallback, Bitmap bitmap) {
        this.menuImageCallback = menuImageCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MenuButtonApi.showMenuItem(menuImageCallback.menuButtonApi, menuImageCallback.info, menuImageCallback.param, bitmap, menuImageCallback.callback, menuImageCallback.pw);
    }
}
