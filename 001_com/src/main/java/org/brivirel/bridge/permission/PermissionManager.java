package org.brivirel.bridge.permission;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.HybridManager;

/** Asks the user for the permissions a page's call needs. */
public interface PermissionManager {
    void requestPermissions(HybridManager hybridManager, String[] permissions,
                            PermissionCallbackAdapter callback,
                            AbstractExtension.PermissionPromptStrategy strategy);

    void requestPermissions(HybridManager hybridManager, String[] permissions,
                            PermissionCallbackAdapter callback,
                            AbstractExtension.PermissionPromptStrategy strategy, boolean canShowPermissionDialog);
}
