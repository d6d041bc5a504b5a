/*
 * Runs on the UI thread after a failed menu-image load and fails the applet call with no payload.
 */
package com.syvonix.lib.applet.api.extras;

class MenuImageFailTask implements Runnable {
    final MenuImageCallback menuImageCallback;

    public MenuImageFailTask(MenuImageCallback menuImageCallback) {
        this.menuImageCallback = menuImageCallback;
    }

    @Override
    public void run() {
        menuImageCallback.callback.onFail();
    }
}
