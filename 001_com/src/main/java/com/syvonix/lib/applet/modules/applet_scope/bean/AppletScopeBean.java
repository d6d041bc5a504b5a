package com.syvonix.lib.applet.modules.applet_scope.bean;

import java.util.Arrays;
import java.util.List;

/**
 * One permission scope of an applet (e.g. "scope.camera") and the user's decision on it.
 */
public class AppletScopeBean {

    public static final String SCOPE_USER_LOCATION = "scope.userLocation";
    public static final String SCOPE_USER_LOCATION_BACKGROUND = "scope.userLocationBackground";

    /** Scopes the SDK asks for itself on every use; their answers are never stored. */
    public static final List<String> INTERNAL_SCOPE_LIST = Arrays.asList("scope.userInfo", "scope.getPhoneNumber");

    /** The scopes an applet may request. */
    public static final List<String> SCOPE_LIST = Arrays.asList(
            "scope.userInfo", SCOPE_USER_LOCATION, SCOPE_USER_LOCATION_BACKGROUND, "scope.record",
            "scope.writePhotosAlbum", "scope.camera", "scope.bluetooth", "scope.getPhoneNumber",
            "scope.addPhoneContact", "scope.addPhoneCalendar");

    public enum Status {
        UNSET,
        DISALLOW,
        /** Location only: allowed while the applet is in use. */
        ALLOW_WHEN_USING,
        ALLOW;

        public boolean isAtLeastAllowWhenUsing() {
            return this == ALLOW_WHEN_USING || this == ALLOW;
        }
    }

    private String scope;
    private Status status;

    public AppletScopeBean(String scope) {
        this(scope, Status.UNSET);
    }

    public AppletScopeBean(String scope, Status status) {
        this.scope = scope;
        this.status = status;
    }

    public String getScope() {
        return scope;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAllow() {
        return status != null && status.isAtLeastAllowWhenUsing();
    }

    public boolean isDisallow() {
        return status == Status.DISALLOW;
    }

    public boolean isLocationScope() {
        return SCOPE_USER_LOCATION.equals(scope);
    }

    public boolean isLocationBackgroundScope() {
        return SCOPE_USER_LOCATION_BACKGROUND.equals(scope);
    }

    /** The id under which the applet's privacy settings describe this scope. */
    public static String scopeToPermissionId(String scope) {
        return scope;
    }

    /**
     * The location permission the applet holds, taking the foreground and background location
     * scopes together: background allowed means always allowed, foreground allowed means allowed
     * while in use.
     */
    public static Status getCombineLocationScopeStatus(List<AppletScopeBean> list) {
        Status foreground = Status.UNSET;
        Status background = Status.UNSET;
        for (AppletScopeBean bean : list) {
            if (bean.isLocationScope()) {
                foreground = bean.getStatus();
            } else if (bean.isLocationBackgroundScope()) {
                background = bean.getStatus();
            }
        }
        if (background == Status.ALLOW) {
            return Status.ALLOW;
        }
        if (foreground != null && foreground.isAtLeastAllowWhenUsing()) {
            return Status.ALLOW_WHEN_USING;
        }
        if (foreground == Status.DISALLOW || background == Status.DISALLOW) {
            return Status.DISALLOW;
        }
        return Status.UNSET;
    }
}
