/*
 * Runnable that starts the manager's update request through GdtAdvManager.refresh each time it
 * runs.
 */
package com.qq.ads.comm.plugin;

class RefreshTask implements Runnable {
  final GdtAdvManager manager;

  public RefreshTask(GdtAdvManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    GdtAdvManager.refresh(manager);
  }
}
