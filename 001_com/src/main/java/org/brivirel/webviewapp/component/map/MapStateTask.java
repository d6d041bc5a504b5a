/*
 * Tears down a BaiduMapProxy on the UI thread. An unpaused map gets a background pause and a
 * DelayedStateTask 500 ms later; a paused map is detached and released at once.
 */
package org.brivirel.webviewapp.component.map;

import org.brivirel.common.utils.ThreadUtils;

 class MapStateTask implements Runnable {
    final BaiduMapProxy proxy;
    final boolean destroyView;

    MapStateTask(BaiduMapProxy proxy, boolean destroy) {
        this.proxy = proxy;
        destroyView = destroy;
    }

    @Override
    public void run() {
        if (!proxy.paused) {
            proxy.pauseMapInBackground();
            ThreadUtils.runOnUiThreadWithDelay(new DelayedStateTask(this), 500);
        } else {
            proxy.removeFrameLayout();
            proxy.releaseMapView(destroyView);
        }
    }
}
