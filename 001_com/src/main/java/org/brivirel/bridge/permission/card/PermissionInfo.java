package org.brivirel.bridge.permission.card;

/**
 * Per-permission state filled by ProcessPermissionDataHandler and updated by the later handlers.
 */
public class PermissionInfo {
    /**
     * Marks a state not yet checked; it is neither granted nor 0.
     */
    public static final int DEFAULT_PERMISSION_STATE = -2;

    String permission;
    String alternativePermission;
    String permissionDescription;
    String permissionGroup;

    // When set, the permission is left out of the runtime prompt and of the grant result
    boolean needIgnore;

    int systemGrantState = DEFAULT_PERMISSION_STATE;
    int hapGrantState = DEFAULT_PERMISSION_STATE;
}
