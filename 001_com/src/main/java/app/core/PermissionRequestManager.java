package app.core;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.permission.PermissionCallback;
import org.brivirel.bridge.permission.PermissionCallbackAdapter;
import org.brivirel.bridge.permission.RuntimePermissionManager;

/**
 * Asks the user, through the runtime's permission manager, for the permissions a web app's
 * feature call needs, and tells the call's callback the answer (a refusal as the user's, 201).
 */
public class PermissionRequestManager {
    private static final PermissionRequestManager INSTANCE = new PermissionRequestManager();

    public static PermissionRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(HybridHost host, String[] permissions, final PermissionCallback callback,
                                   AbstractExtension.PermissionPromptStrategy strategy) {
        RuntimePermissionManager.getDefault().requestPermissions(host, permissions, new PermissionCallbackAdapter() {
            @Override
            public void onPermissionAccept(HybridManager hybridManager, String[] granted, boolean canShowPermissionDialog) {
                callback.onPermissionAccept();
            }

            @Override
            public void onPermissionReject(HybridManager hybridManager, String[] refused) {
                callback.onPermissionReject(201);
            }
        }, strategy);
    }
}
