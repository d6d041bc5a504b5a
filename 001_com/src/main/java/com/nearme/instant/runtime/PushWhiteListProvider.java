/*
 * Contract for a provider registered under NAME that handles push white-list messages,
 * favourite-app additions and shortcut requests, each tied to a callback id.
 */
package com.nearme.instant.runtime;

public interface PushWhiteListProvider {

  String NAME = "push_white_list";

  void handleWhiteList(final String callbackId, final String pkg,
      final byte[] message, final byte[] extra);

  void handleWhiteListAddFavoriteApps(String callbackId);

  void addBaiduShortcut(final String callbackId, final String pkg, final byte[] message,
      final byte[] extra);
}
