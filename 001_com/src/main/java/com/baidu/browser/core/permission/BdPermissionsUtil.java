/*
 * Static helpers for checking runtime permissions through a helper library, listing the
 * permissions still missing, and remembering per group whether a request has been made before.
 * Most group checks count the group as granted if any one of its permissions is granted.
 * checkEssentialPermissions and checkTiebaPermissions require several groups at once, and
 * checkPermissions requires every listed permission. Each check returns false for a null context.
 * If the library call throws, the result becomes the negation of ApiUtil.shouldCheckPermission().
 */
package com.baidu.browser.core.permission;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.MODIFY_PHONE_STATE;
import static android.Manifest.permission.PROCESS_OUTGOING_CALLS;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_MMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.RECEIVE_WAP_PUSH;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.core.util.BdLog;
import com.baidu.permissionhelper.ApiUtil;
import com.baidu.permissionhelper.context.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

public class BdPermissionsUtil {
    public static final String TAG = "BdPermissionsUtil";

    public static final String INTENT_REQUEST = "request_code";

    public static final String INTENT_PERMISSIONS = "permissions";

    /**
     * One distinct request code per permission group, from 0x1001 to 0x100C.
     */
    public static final int REQUEST_LOCATION = 0x1001;

    public static final int REQUEST_STORAGE = 0x1002;

    public static final int REQUEST_CAMERA = 0x1003;

    public static final int REQUEST_PHONE = 0x1004;

    public static final int REQUEST_CONTACT = 0x1005;

    public static final int REQUEST_SMS = 0x1006;

    public static final int REQUEST_CALENDAR = 0x1007;

    public static final int REQUEST_MICROPHONE = 0x1008;

    public static final int REQUEST_SENSORS = 0x1009;

    public static final int REQUEST_ESSENTIAL_GROUP = 0x100A;

    public static final int REQUEST_TIE_BA_GROUP = 0x100B;

    public static final int REQUEST_PLUGIN_GROUP = 0x100C;

    /**
     * Key prefix in the preferences file named TAG. The group id is appended in decimal, so group
     * 0x1001 gives the key "permission_request_code=4097".
     */
    public static final String PERMISSION_REQUEST_CODE = "permission_request_code=";

    public static boolean checkCamera(Context context) {
        if (context == null) {
            return false;
        }

        boolean isCameraPermitted = true;
        try {
            // The initial true is always overwritten, either by this result or by the fallback in
            // the catch block.
            isCameraPermitted = ContextCompat.checkPermissionGranted(context, CAMERA);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isCameraPermitted = !ApiUtil.shouldCheckPermission();
        }

        return isCameraPermitted;
    }

    public static boolean checkContact(Context context) {
        if (context == null) {
            return false;
        }

        boolean isContactPermitted = false;
        try {
            isContactPermitted = ContextCompat.checkPermissionGranted(context, READ_CONTACTS)
                    || ContextCompat.checkPermissionGranted(context, WRITE_CONTACTS)
                    || ContextCompat.checkPermissionGranted(context, GET_ACCOUNTS);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isContactPermitted = !ApiUtil.shouldCheckPermission();
        }

        return isContactPermitted;
    }

    public static boolean checkEssentialPermissions(Context context) {
        if (context == null) {
            return false;
        }

        boolean isEssentialGranted = false;
        try {
            // Short-circuits: storage and phone are not checked once location is false. Each
            // sub-check catches its own throwables and applies the same fallback.
            isEssentialGranted = checkLocation(context) && checkStorage(context)
                    && checkPhone(context);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isEssentialGranted = !ApiUtil.shouldCheckPermission();
        }

        return isEssentialGranted;
    }

    public static boolean checkLocation(Context context) {
        if (context == null) {
            return false;
        }

        boolean isLocationPermitted = false;
        try {
            isLocationPermitted = ContextCompat.checkPermissionGranted(context,
                        ACCESS_FINE_LOCATION)
                        || ContextCompat.checkPermissionGranted(context,
                            ACCESS_COARSE_LOCATION);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isLocationPermitted = !ApiUtil.shouldCheckPermission();
        }

        return isLocationPermitted;
    }

    public static boolean checkMicroPhone(Context context) {
        if (context == null) {
            return false;
        }

        boolean isMicroPhonePermitted = false;
        try {
            isMicroPhonePermitted = ContextCompat.checkPermissionGranted(context,
                    RECORD_AUDIO);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isMicroPhonePermitted = !ApiUtil.shouldCheckPermission();
        }

        return isMicroPhonePermitted;
    }

    /**
     * Every permission must be granted, and the loop stops at the first one that is not. An empty
     * list returns true; a null list returns false.
     */
    public static boolean checkPermissions(Context context, ArrayList<String> permissions) {
        if (context == null || permissions == null) {
            return false;
        }

        boolean isPermitted = false;
        try {
            Iterator<String> iterator = permissions.iterator();
            isPermitted = true;
            while (iterator.hasNext() && isPermitted) {
                String permission = iterator.next();
                isPermitted = isPermitted && ContextCompat.checkPermissionGranted(context, permission);
            }
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isPermitted = !ApiUtil.shouldCheckPermission();
        }

        return isPermitted;
    }

    public static boolean checkPhone(Context context) {
        if (context == null) {
            return false;
        }

        boolean isPhonePermitted = false;
        try {
            isPhonePermitted = ContextCompat.checkPermissionGranted(context, CALL_PHONE)
                    || ContextCompat.checkPermissionGranted(context, MODIFY_PHONE_STATE)
                    || ContextCompat.checkPermissionGranted(context, READ_PHONE_STATE)
                    || ContextCompat.checkPermissionGranted(context, PROCESS_OUTGOING_CALLS);
            // READ_CALL_LOG is tried last, only when none of the four phone permissions is
            // granted.
            if (!isPhonePermitted) {
                isPhonePermitted = ContextCompat.checkPermissionGranted(context, READ_CALL_LOG);
            }
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isPhonePermitted = !ApiUtil.shouldCheckPermission();
        }

        return isPhonePermitted;
    }

    public static boolean checkSMS(Context context) {
        if (context == null) {
            return false;
        }

        boolean isSMSPermitted = false;
        try {
            // Any one of the five SMS and MMS permissions is enough.
            isSMSPermitted = ContextCompat.checkPermissionGranted(context, RECEIVE_SMS)
                        || ContextCompat.checkPermissionGranted(context, SEND_SMS)
                        || ContextCompat.checkPermissionGranted(context, READ_SMS)
                        || ContextCompat.checkPermissionGranted(context, RECEIVE_MMS)
                        || ContextCompat.checkPermissionGranted(context, RECEIVE_WAP_PUSH);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isSMSPermitted = !ApiUtil.shouldCheckPermission();
        }

        return isSMSPermitted;
    }

    public static boolean checkStorage(Context context) {
        if (context == null) {
            return false;
        }

        boolean isStoragePermitted = false;
        try {
            isStoragePermitted = ContextCompat.checkPermissionGranted(context, WRITE_EXTERNAL_STORAGE)
                    || ContextCompat.checkPermissionGranted(context, READ_EXTERNAL_STORAGE);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isStoragePermitted = !ApiUtil.shouldCheckPermission();
        }

        return isStoragePermitted;
    }

    public static boolean checkTiebaPermissions(Context context) {
        if (context == null) {
            return false;
        }

        boolean isTieBaGranted = false;
        try {
            isTieBaGranted = checkSMS(context) && checkCamera(context);
        } catch (Throwable t) {
            BdLog.e(TAG, t);
            isTieBaGranted = !ApiUtil.shouldCheckPermission();
        }

        return isTieBaGranted;
    }

    /**
     * Adds one representative permission for each missing group. For example, with location
     * missing, phone granted and storage missing, the result is [ACCESS_COARSE_LOCATION,
     * WRITE_EXTERNAL_STORAGE]. A null context makes every check false, so all three are listed.
     */
    public static String[] getBrowserEssentialPermissions(Context context) {
        ArrayList<String> permissions = new ArrayList<String>();

        if (!checkLocation(context)) {
            permissions.add(ACCESS_COARSE_LOCATION);

        }
        if (!checkPhone(context)) {
            permissions.add(READ_PHONE_STATE);
        }
        if (!checkStorage(context)) {
            permissions.add(WRITE_EXTERNAL_STORAGE);
        }

        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Same approach as above: RECEIVE_SMS stands for the SMS group and CAMERA for the camera.
     */
    public static String[] getTiebaPermissions(Context context) {
        ArrayList<String> permissions = new ArrayList<String>();

        if (!checkSMS(context)) {
            permissions.add(RECEIVE_SMS);
        }
        if (!checkCamera(context)) {
            permissions.add(CAMERA);
        }

        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Returns true only on the first call for a given group id. Every call then marks the group as
     * requested, so simply checking uses up the "first" state. A null context returns false, and a
     * null preferences object returns true without writing anything.
     */
    public static boolean isFirstRequestPermissionGroup(Context context, int permissionGroupId) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (prefs == null) {
            return true;
        }

        String key= PERMISSION_REQUEST_CODE + String.valueOf(permissionGroupId);
        // The flag is read before setRequestFlag writes false, so the first call still sees the
        // default of true.
        boolean firstTime = prefs.getBoolean(key, true);
        setRequestFlag(context, key);
        return firstTime;
    }

    private static void setRequestFlag(Context context, String key) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, false);
            // apply() writes to disk asynchronously but updates the in-memory preferences right
            // away, so a following call in the same process already reads false.
            editor.apply();
        }
    }
}
