package org.brivirel.bridge.permission;

import org.brivirel.bridge.HybridManager;

/** The answer to a page's permission request. */
public interface PermissionCallbackAdapter {
    /** canShowPermissionDialog: whether the request may still show a prompt later. */
    void onPermissionAccept(HybridManager hybridManager, String[] permissions,
                            boolean canShowPermissionDialog);

    void onPermissionReject(HybridManager hybridManager, String[] permissions);
}
