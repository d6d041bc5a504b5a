package org.brivirel.bridge.permission;

/** The answer to a permission request. */
public interface PermissionCallback {
    void onPermissionAccept();

    /** Refused; code 201 is the user's refusal, 205 too many requests. */
    default void onPermissionReject(int code) {
        onPermissionReject(code, false);
    }

    /** dontDisturb: the user asked not to be asked again. */
    void onPermissionReject(int code, boolean dontDisturb);
}
