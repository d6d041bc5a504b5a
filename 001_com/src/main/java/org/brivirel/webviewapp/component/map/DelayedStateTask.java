/*
 * Second step of MapStateTask's teardown: detaches the proxy's frame layout, then releases its map
 * view with the task's destroyView flag, whether or not the pause has finished.
 */
package org.brivirel.webviewapp.component.map;

 class DelayedStateTask implements Runnable {
    final MapStateTask task;

    DelayedStateTask(MapStateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.proxy.removeFrameLayout();
        task.proxy.releaseMapView(task.destroyView);
    }
}
