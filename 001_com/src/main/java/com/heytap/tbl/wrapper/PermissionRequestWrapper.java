/*
 * Adapts a platform web permission request to this library's PermissionRequest. The origin and the
 * requested resource names are read from the wrapped request, and deny or grant answers it
 * directly with the given resource array. Lint's API-level check is suppressed for the class.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.heytap.tbl.webkit.PermissionRequest;

@SuppressLint("NewApi")
public class PermissionRequestWrapper extends PermissionRequest {
  private android.webkit.PermissionRequest permissionRequest;

  public PermissionRequestWrapper(android.webkit.PermissionRequest permissionRequest) {
    this.permissionRequest = permissionRequest;
  }

  @Override public void deny() {
    permissionRequest.deny();
  }

  @Override public Uri getOrigin() {
    return permissionRequest.getOrigin();
  }

  @Override public String[] getResources() {
    return permissionRequest.getResources();
  }

  @Override public void grant(String[] resources) {
    permissionRequest.grant(resources);
  }
}
