/*
 * Checks a config response before passing it on: a null object, an empty "v" version or a missing
 * or empty "l" list is dropped, and only a complete update reaches GdtAdvManager.onUpdateReceived.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class VresultListener implements JsonRequest.JsonCallback {
  final GdtAdvManager manager;

  public VresultListener(GdtAdvManager manager) {
    this.manager = manager;
  }

  @Override
  public void onConfig(JSONObject json) {
    if (json == null) {
      return;
    }
    String version = json.optString("v");
    if (TextUtils.isEmpty(version)) {
      return;
    }
    JSONArray list = json.optJSONArray("l");
    if (list == null || list.length() <= 0) {
      return;
    }
    GdtAdvManager.onUpdateReceived(manager, version, list);
  }
}
