package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of a web permission request.
 */
public abstract class PermissionRequest extends android.webkit.PermissionRequest {
    public PermissionRequest() {
    }
}
