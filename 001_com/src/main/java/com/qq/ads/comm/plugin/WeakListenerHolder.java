/*
 * Holds a tag, an active flag that starts true, and a weak AdViewHost reference that does not keep
 * the host alive.
 */
package com.qq.ads.comm.plugin;

import java.lang.ref.WeakReference;

class WeakListenerHolder {
  boolean active = true;
  WeakReference<AdViewHost> viewRef;
  String tag;

  public WeakListenerHolder() {
  }
}
