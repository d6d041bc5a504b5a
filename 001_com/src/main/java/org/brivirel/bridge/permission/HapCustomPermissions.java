package org.brivirel.bridge.permission;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.R;

/**
 * The platform's own permissions, named "hap.permission.*", which apps ask for as they ask for
 * Android ones; and the permission that guards the platform's broadcasts.
 */
public class HapCustomPermissions {
    public static final String PREFIX = "hap.permission.";
    public static final String HAP_PERMISSION_RINGTONE = PREFIX + "RINGTONE";
    public static final String HAP_PERMISSION_STEP_COUNTER = PREFIX + "STEP_COUNTER";
    public static final String HAP_PERMISSION_WRITE_CLIPBOARD = PREFIX + "WRITE_CLIPBOARD";
    public static final String HAP_PERMISSION_ACCESS_CLIPBOARD = PREFIX + "ACCESS_CLIPBOARD";
    private static final String RECEIVE_BROADCAST = ".permission.RECEIVE_BROADCAST";

    private static final Map<String, Integer> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put(HAP_PERMISSION_RINGTONE, R.string.hap_permission_ringtone_desc);
        DESCRIPTIONS.put(HAP_PERMISSION_STEP_COUNTER, R.string.hap_permission_step_counter_desc);
        DESCRIPTIONS.put(HAP_PERMISSION_WRITE_CLIPBOARD, R.string.hap_permission_write_clipboard);
        DESCRIPTIONS.put(HAP_PERMISSION_ACCESS_CLIPBOARD,
                R.string.hap_permission_access_clipboard);
    }

    public static boolean isHapPermission(String permission) {
        return permission != null && permission.startsWith(PREFIX);
    }

    /** What the permission allows, for the prompt; null for an unknown one. */
    public static String getHapPermissionDesc(String permission, Context context) {
        Integer description = DESCRIPTIONS.get(permission);
        return description == null ? null : context.getString(description);
    }

    /** Senders of the platform's broadcasts must hold it; only the platform's own apps do. */
    public static String getHapPermissionReceiveBroadcast(Context context) {
        return context.getPackageName() + RECEIVE_BROADCAST;
    }
}
