/*
 * Holds one permission entry parsed from JSON (origin, name and description) and translates the
 * runtime's brivirel permission names into Android or hap permission names. mapFromJson builds an
 * entry from each array element through fromJson and keys it by toAndroidPermission of its name,
 * so lookups in the map use the translated name and never the brivirel one.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridPermission {
    public static final String PERMISSION_COARSE_LOCATION = "brivirel.permission.COARSE_LOCATION";
    public static final String PERMISSION_ACCESS_CLIPBOARD = "brivirel.permission.ACCESS_CLIPBOARD";
    public static final String PERMISSION_WRITE_CALENDAR = "brivirel.permission.WRITE_CALENDAR";
    public static final String PERMISSION_READ_CALENDAR = "brivirel.permission.READ_CALENDAR";
    public static final String PERMISSION_READ_SMS = "brivirel.permission.READ_SMS";
    public static final String PERMISSION_SEND_SMS = "brivirel.permission.SEND_SMS";
    public static final String PERMISSION_READ_CONTACTS = "brivirel.permission.READ_CONTACTS";
    public static final String PERMISSION_BLUETOOTH_SCAN = "brivirel.permission.BLUETOOTH_SCAN";
    public static final String PERMISSION_BLUETOOTH_CONNECT = "brivirel.permission.BLUETOOTH_CONNECT";
    public static final String PERMISSION_POST_NOTIFICATIONS = "brivirel.permission.POST_NOTIFICATIONS";
    public static final String PERMISSION_WRITE_CLIPBOARD = "brivirel.permission.WRITE_CLIPBOARD";
    public static final String PERMISSION_STEP_COUNTER = "brivirel.permission.STEP_COUNTER";
    public static final String PERMISSION_LOCATION = "brivirel.permission.LOCATION";
    public static final String PERMISSION_CAMERA = "brivirel.permission.CAMERA";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "brivirel.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_MEDIA_IMAGES = "brivirel.permission.READ_MEDIA_IMAGES";
    public static final String PERMISSION_READ_MEDIA_VIDEO = "brivirel.permission.READ_MEDIA_VIDEO";
    public static final String PERMISSION_READ_MEDIA_AUDIO = "brivirel.permission.READ_MEDIA_AUDIO";
    public static final String PERMISSION_DEVICE_INFO = "brivirel.permission.DEVICE_INFO";
    public static final String PERMISSION_RECORD = "brivirel.permission.RECORD";
    /**
     * JSON keys read by fromJson; the field names differ only for desc.
     */
    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_NAME = "name";
    public static final String KEY_DESC = "desc";
    /**
     * Filled only by fromJson; a HybridPermission built directly leaves all three null.
     */
    public String origin;
    public String name;
    public String desc;

    // Maps a brivirel permission to its Android (or hap) counterpart; unknown ones map to an empty string.
    public static String toAndroidPermission(String permission) {
        // A null permission throws NullPointerException at the switch. Example: PERMISSION_RECORD
        // gives android.permission.RECORD_AUDIO and PERMISSION_DEVICE_INFO gives
        // android.permission.READ_PHONE_STATE, while the access clipboard, write clipboard and
        // step counter names map into the hap namespace instead of android.
        switch (permission) {
            case PERMISSION_LOCATION:
                return "android.permission.ACCESS_FINE_LOCATION";
            case PERMISSION_CAMERA:
                return "android.permission.CAMERA";
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                return "android.permission.WRITE_EXTERNAL_STORAGE";
            case PERMISSION_RECORD:
                return "android.permission.RECORD_AUDIO";
            case PERMISSION_DEVICE_INFO:
                return "android.permission.READ_PHONE_STATE";
            case PERMISSION_COARSE_LOCATION:
                return "android.permission.ACCESS_COARSE_LOCATION";
            case PERMISSION_WRITE_CALENDAR:
                return "android.permission.WRITE_CALENDAR";
            case PERMISSION_READ_CALENDAR:
                return "android.permission.READ_CALENDAR";
            case PERMISSION_READ_SMS:
                return "android.permission.READ_SMS";
            case PERMISSION_SEND_SMS:
                return "android.permission.SEND_SMS";
            case PERMISSION_READ_CONTACTS:
                return "android.permission.READ_CONTACTS";
            case PERMISSION_READ_MEDIA_AUDIO:
                return "android.permission.READ_MEDIA_AUDIO";
            case PERMISSION_READ_MEDIA_VIDEO:
                return "android.permission.READ_MEDIA_VIDEO";
            case PERMISSION_READ_MEDIA_IMAGES:
                return "android.permission.READ_MEDIA_IMAGES";
            case PERMISSION_BLUETOOTH_SCAN:
                return "android.permission.BLUETOOTH_SCAN";
            case PERMISSION_BLUETOOTH_CONNECT:
                return "android.permission.BLUETOOTH_CONNECT";
            case PERMISSION_POST_NOTIFICATIONS:
                return "android.permission.POST_NOTIFICATIONS";
            case PERMISSION_ACCESS_CLIPBOARD:
                return "hap.permission.ACCESS_CLIPBOARD";
            case PERMISSION_WRITE_CLIPBOARD:
                return "hap.permission.WRITE_CLIPBOARD";
            case PERMISSION_STEP_COUNTER:
                return "hap.permission.STEP_COUNTER";
            default:
                return "";
        }
    }

    public static HybridPermission fromJson(JSONObject json) {
        HybridPermission permission = new HybridPermission();
        // optString returns an empty string for a missing key, so none of the three fields ends up
        // null here.
        permission.origin = json.optString(KEY_ORIGIN);
        permission.name = json.optString(KEY_NAME);
        permission.desc = json.optString(KEY_DESC);
        return permission;
    }

    /**
     * Keys are Android or hap permission names, not the brivirel names in the JSON. Entries that map
     * to the same key replace earlier ones; a null array gives an empty map.
     */
    public static Map<String, HybridPermission> mapFromJson(JSONArray array) {
        Map<String, HybridPermission> map = new HashMap<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HybridPermission permission = HybridPermission.fromJson(array.optJSONObject(i));
                // Two unrecognised names both map to the empty key, so only the later of them
                // stays in the map.
                map.put(toAndroidPermission(permission.getName()), permission);
            }
        }
        return map;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Backed by desc, which is read from the "desc" key.
     */
    public String getDescription() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
