/*
 * Decides whether a hybrid app package may use Android and host-defined permissions, prompting the
 * user with one dialog per permission when needed and reporting the outcome through callback
 * adapters. Static tables map permissions to groups, and groups to title and message strings; the
 * prompt methods look up these tables and reject a request whose group has no message entry.
 * requestPermissions serializes hybrid requests with a one-permit semaphore: the caller acquires
 * it, and RuntimePermissionCallbackWrapper gives it back once when the request ends by accept,
 * reject or host destruction. Each prompt chains to the next permission on acceptance and ends the
 * chain on the first rejection or cancel. The widget path uses the same dialog flow but takes no
 * permit.
 */
package org.brivirel.bridge.permission;

import app.core.ActivityNavigator;
import app.core.HybridPermission;
import app.core.v100800.PatternUtils;
import app.core.v100800.ResourceResolver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.COUICustomDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ReflectUtils;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.R;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class RuntimePermissionManager implements PermissionManager {
    /**
     * Activity.isResumed is reached by reflection through these two names in isResumed.
     */
    private static final String CLASS_NAME_ACTIVITY = "android.app.Activity";
    private static final String METHOD_NAME_IS_RESUMED = "isResumed";
    private static final String TAG = "RuntimePermissionMgr";
    /**
     * Permission name to description string resource, read by getPermissionDescription and
     * extendable at runtime through addPermissionDescription.
     */
    private static final Map<String, Integer> sPermissionDescriptions = new HashMap<>();
    /**
     * Permission group to the message resource used as the dialog title when no custom description
     * applies; a group with no entry here makes both prompt methods reject the request.
     */
    public static final Map<String, Integer> sPermissionGroupsMessages =
        new HashMap<String, Integer>();
    /**
     * Permission group to the short group name that getPermissionGroupMessage places into the
     * dialog body.
     */
    private static final Map<String, Integer> sPermissionGroupDesc = new HashMap<>();
    /**
     * Media permissions that inherit a granted READ_EXTERNAL_STORAGE; filled only on Android 13
     * and later, so it stays empty below that.
     */
    private static final List<String> READ_MEDIA_PERMISSIONS = new ArrayList<>();
    /**
     * Permission group to its member permissions, handed out as is by getPermissionsInGroup.
     */
    private static final Map<String, String[]> PERMISSION_GROUP_MAP =
        new HashMap<String, String[]>();
    /**
     * Must match the permits given to mSemaphore in the constructor, since
     * isRequestPermissionInProcessing compares against it.
     */
    private static final int SEMAPHORE_COUNT = 1;

    static {
        sPermissionDescriptions.put(
            Manifest.permission.ACCESS_FINE_LOCATION,
            R.string.permission_desc_location);
        sPermissionDescriptions.put(
            Manifest.permission.RECORD_AUDIO,
            R.string.permission_desc_record_audio);
        sPermissionDescriptions.put(
            Manifest.permission.READ_PHONE_STATE,
            R.string.permission_desc_read_phone_state);
        sPermissionDescriptions.put(
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            R.string.permission_desc_install_shortcut);
        sPermissionDescriptions.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            R.string.permission_desc_write_external_storage);
        sPermissionDescriptions.put(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            R.string.permission_desc_read_external_storage);
        sPermissionDescriptions.put(android.Manifest.permission.WRITE_CALENDAR,
            R.string.permission_desc_calendar);
        sPermissionDescriptions.put(android.Manifest.permission.ACCESS_COARSE_LOCATION,
            R.string.permission_desc_access_coarse_location);
        // POST_NOTIFICATIONS and the three READ_MEDIA permissions exist only from Android 13, so
        // their description and the media list are registered only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sPermissionDescriptions.put("android.permission.POST_NOTIFICATIONS",
                R.string.permission_post_notifications);
            READ_MEDIA_PERMISSIONS.add(Manifest.permission.READ_MEDIA_AUDIO);
            READ_MEDIA_PERMISSIONS.add(Manifest.permission.READ_MEDIA_IMAGES);
            READ_MEDIA_PERMISSIONS.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        sPermissionGroupDesc.put(
                Manifest.permission_group.PHONE, R.string.permission_dialog_title_phone);
        sPermissionGroupDesc.put(
                Manifest.permission_group.LOCATION, R.string.permission_dialog_title_location);
        sPermissionGroupDesc.put(
                Manifest.permission_group.MICROPHONE, R.string.permission_dialog_title_microphone);
        sPermissionGroupDesc.put(
                Manifest.permission_group.CAMERA, R.string.permission_dialog_title_camera);
        sPermissionGroupDesc.put(
                Manifest.permission_group.STORAGE, R.string.permission_dialog_title_storage);
        sPermissionGroupDesc.put(
                Manifest.permission_group.CALENDAR, R.string.permission_dialog_title_calendar);
        sPermissionGroupDesc.put(
                Manifest.permission_group.CONTACTS, R.string.permission_dialog_title_contacts);
        sPermissionGroupDesc.put(
                Manifest.permission_group.SMS, R.string.permission_dialog_title_sms);
        sPermissionGroupDesc.put(
                "hap.permission_group.CLIPBOARD", R.string.permission_dialog_title_clipboard);
        sPermissionGroupDesc.put(Manifest.permission_group.READ_MEDIA_VISUAL,
                R.string.permission_dialog_title_media_visual);
        sPermissionGroupDesc.put(Manifest.permission_group.READ_MEDIA_AURAL,
                R.string.permission_dialog_title_media_aural);
        sPermissionGroupDesc.put(Manifest.permission_group.NEARBY_DEVICES,
                R.string.permission_dialog_title_nearby_devices);
        sPermissionGroupDesc.put(Manifest.permission_group.NOTIFICATIONS,
                R.string.permission_dialog_title_notification);

        sPermissionGroupsMessages.put(Manifest.permission_group.PHONE,
                R.string.permission_dialog_message_read_phone_state);
        sPermissionGroupsMessages.put(Manifest.permission_group.LOCATION,
                R.string.permission_dialog_message_location);
        sPermissionGroupsMessages.put(Manifest.permission_group.MICROPHONE,
                R.string.permission_dialog_message_microphone);
        sPermissionGroupsMessages.put(Manifest.permission_group.CAMERA,
                R.string.permission_dialog_message_camera);
        sPermissionGroupsMessages.put(Manifest.permission_group.STORAGE,
                R.string.permission_dialog_message_storage);
        sPermissionGroupsMessages.put(Manifest.permission_group.CALENDAR,
                R.string.permission_dialog_message_calendar);
        sPermissionGroupsMessages.put(Manifest.permission_group.CONTACTS,
                R.string.permission_dialog_message_contacts);
        sPermissionGroupsMessages.put(Manifest.permission_group.SMS,
                R.string.permission_dialog_message_sms);
        sPermissionGroupsMessages.put("hap.permission_group.CLIPBOARD",
                R.string.permission_dialog_message_clipboard);
        sPermissionGroupsMessages.put(Manifest.permission_group.READ_MEDIA_VISUAL,
                R.string.permission_dialog_message_media_visual);
        sPermissionGroupsMessages.put(Manifest.permission_group.READ_MEDIA_AURAL,
                R.string.permission_dialog_message_media_aural);
        sPermissionGroupsMessages.put(Manifest.permission_group.NEARBY_DEVICES,
                R.string.permission_dialog_message_nearby_devices);
        sPermissionGroupsMessages.put(Manifest.permission_group.NOTIFICATIONS,
                R.string.permission_dialog_message_notification);

        // Group membership here is kept apart from the switch in getPermissionGroup; the
        // ACTIVITY_RECOGNITION group appears here but has no title or message entry in the tables
        // above.
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.CALENDAR,
            new String[] {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.LOCATION,
            new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.CAMERA,
            new String[] {Manifest.permission.CAMERA});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.STORAGE,
            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.READ_MEDIA_VISUAL,
            new String[] {Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.READ_MEDIA_AURAL,
            new String[] {Manifest.permission.READ_MEDIA_AUDIO});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.PHONE,
            new String[] {Manifest.permission.READ_PHONE_STATE});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.MICROPHONE,
            new String[] {Manifest.permission.RECORD_AUDIO});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.SMS,
            new String[] {Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.CONTACTS,
            new String[] {Manifest.permission.READ_CONTACTS});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.NEARBY_DEVICES,
            new String[] {Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.NOTIFICATIONS,
            new String[] {Manifest.permission.POST_NOTIFICATIONS});
        PERMISSION_GROUP_MAP.put("hap.permission_group.CLIPBOARD",
            new String[] {"hap.permission.ACCESS_CLIPBOARD",
                "hap.permission.WRITE_CLIPBOARD"});
        PERMISSION_GROUP_MAP.put(Manifest.permission_group.ACTIVITY_RECOGNITION,
            new String[] {Manifest.permission.ACTIVITY_RECOGNITION});
    }

    /**
     * Backing store for grant and reject state, looked up by name; when it is null the request
     * methods accept without prompting.
     */
    private RuntimePermissionProvider mProvider;
    /**
     * Consulted before prompting; a true answer accepts the request without any dialog.
     */
    private ThirdPartPermissionSync partPermissionSync;
    /**
     * One permit, held from acquire in requestPermissions until releaseSemaphore, so only one
     * hybrid request runs at a time.
     */
    private Semaphore mSemaphore;
    /**
     * Destroy listener of the request that holds the permit; created in requestPermissions,
     * removed and cleared in releaseSemaphore.
     */
    private LifecycleListener mLifecycleListener;

    /**
     * Eagerly created single instance returned by getDefault; the constructor is private.
     */
    private static final RuntimePermissionManager sInstance = new RuntimePermissionManager();

    private RuntimePermissionManager() {
        mProvider = (RuntimePermissionProvider) ProviderManager.getDefault().
                getProvider("permission");
        // The permit count equals SEMAPHORE_COUNT.
        mSemaphore = new Semaphore(1);
        partPermissionSync = new ThirdPartPermissionSync();
    }

    /**
     * Adds or overrides the description for a permission; a later call for the same name replaces
     * the earlier resource.
     */
    public static void addPermissionDescription(String permission, int descriptionRes) {
        sPermissionDescriptions.put(permission, descriptionRes);
    }

    /**
     * Reads the stored whitelist, a JSON object whose whitelist field is a comma-separated package
     * list, and allows custom descriptions when it names the package or the entry "*". Example:
     * {'whitelist':'a.b,c.d'} allows c.d but not e.f, while {'whitelist':'*'} allows every
     * package. An empty store or unparsable JSON gives false.
     */
    public static boolean canCustomPermissionDesc(String pkg) {
        String permissionDescWhitelist = MMKVUtil.getInstance().getPermissionDescWhitelist();
        if (TextUtils.isEmpty(permissionDescWhitelist)) {
            return false;
        }

        try {
            // optString gives an empty string when the field is missing, which contains treats as
            // no match.
            String permissionDescWhitelistJson =
                (new JSONObject(permissionDescWhitelist)).optString("whitelist");
            if (contains(permissionDescWhitelistJson, pkg)
                || contains(permissionDescWhitelistJson, "*")) {
                return true;
            }
        } catch (JSONException e) {
            LogUtility.e("RuntimePermissionMgr", "parse permissionDescConfig error!");
            return false;
        }
        return false;
    }

    /**
     * Splits on commas without trimming, so entries must match exactly: in 'a, b' the second entry
     * is ' b' and does not equal 'b'. An empty or null src gives false.
     */
    public static boolean contains(String src, String item) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String[] strs = src.split(",");
        for (String str : strs) {
            if (Objects.equals(str, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the descriptions whose result slot is not granted, skipping slots whose entry is
     * inherited from storage access; customDescs must be at least as long as result. Returns null
     * when nothing is left, which the prompts read as no custom text.
     */
    private String[] filterUngrantedPermissionDescs(String pkg, String[] customDescs,
                                                    int[] result) {
        if (customDescs == null) {
            LogUtility.w("RuntimePermissionMgr",
                "customPermissionDescs is null!");
            return null;
        }
        List<String> listPermissions = new ArrayList<>();
        // Index i pairs a result with the description at the same position, which is why callers
        // pass the result realigned by resultForUngranted.
        for (int i = 0; i < result.length; i++) {
            if (result[i] != PackageManager.PERMISSION_GRANTED) {
                if (inheritStoragePermission(pkg, customDescs[i])) {
                    continue;
                }
                listPermissions.add(customDescs[i]);
            }
        }
        return listPermissions.isEmpty() ? null : listPermissions.toArray(
            new String[listPermissions.size()]);
    }

    /**
     * Returns the permissions whose check result is not PERMISSION_GRANTED, in request order, or
     * null when all are granted or inherited. Example: permissions [CAMERA, RECORD_AUDIO] with
     * result [0, -1] gives [RECORD_AUDIO]; result and permissions must line up by index.
     */
    private String[] filterUngrantedPermissions(String src, String[] permissions, int[] result) {
        if (permissions == null) {
            LogUtility.w("RuntimePermissionMgr", "permissions is null");
            return null;
        }
        List<String> listPermissions = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            if (result[i] != PackageManager.PERMISSION_GRANTED) {
                // inheritStoragePermission has side effects: for a media permission with storage
                // already granted it grants the media permissions and rejects storage before this
                // slot is skipped.
                if (inheritStoragePermission(src, permissions[i])) {
                    continue;
                }
                listPermissions.add(permissions[i]);
            }
        }
        return listPermissions.isEmpty() ? null : listPermissions.toArray(
            new String[listPermissions.size()]);
    }

    /**
     * Marks every slot whose permission is not in ungranted as granted, so the description filter
     * drops the same entries the permission filter dropped, inherited media permissions included.
     * Example: permissions [A, B], result [-1, -1], ungranted [B] gives [0, -1]. A null ungranted
     * marks every slot granted.
     */
    private int[] resultForUngranted(String[] permissions, int[] result, String[] ungranted) {
        // Works on a copy so the caller's result, later passed to hasForbiddenPermission, keeps
        // its original codes.
        int[] aligned = result.clone();
        List<String> kept = (ungranted == null) ? new ArrayList<>() : Arrays.asList(ungranted);
        for (int i = 0; i < aligned.length; i++) {
            if (!kept.contains(permissions[i])) {
                aligned[i] = PackageManager.PERMISSION_GRANTED;
            }
        }
        return aligned;
    }

    /**
     * Builds an array parallel to permissions holding the app's own description for each one;
     * slots stay null when the package is not whitelisted or declares no info for that permission.
     */
    public static String[] getCustomPermissionDescs(String[] permissions, Context context,
                                                    String pkg) {
        boolean canCustomDesc = canCustomPermissionDesc(pkg);
        String[] customDescs = new String[permissions.length];
        if (canCustomDesc) {
            // Declared permission info and the locale-specific description table both come from
            // the package's cached app data.
            Map<String, HybridPermission> permissionsInfo =
                ActivityNavigator.getInstance(context).getCache(pkg).getAppInfo()
                    .getPermissionInfos();
            Locale currentLocale = ConfigurationManager.getInstance().getCurrentLocale();
            Map<String, JSONObject> languageDescriptions =
                ResourceResolver.patternUtils.load(pkg, "", currentLocale);

            for (int i = 0; i < permissions.length; i++) {
                HybridPermission hybridPermission = permissionsInfo.get(permissions[i]);
                if (hybridPermission == null) {
                    continue;
                }
                String hybridPermissionDescription = hybridPermission.getDescription();
                // A description of the form ${key} is resolved from the locale descriptions
                Pattern pattern = Pattern.compile("^\\$\\{[^{}]*\\}$");
                Matcher matcher = pattern.matcher(hybridPermissionDescription);
                // A text such as '${camera_tip}' that resolves to 'Take photos' is used as is.
                if (matcher.find()) {
                    String customDesc = PatternUtils.replacePlaceholder(hybridPermissionDescription,
                        languageDescriptions);
                    // When the lookup result wrapped back in ${ } rebuilds the original, e.g.
                    // 'camera_tip' for '${camera_tip}', the slot becomes empty so the prompt falls
                    // back to the group's built-in title.
                    if (hybridPermissionDescription.equals("${" + customDesc + "}")) {
                        customDescs[i] = "";
                    } else {
                        customDescs[i] = customDesc;
                    }
                } else {
                    // Plain text that is not a single placeholder is used verbatim.
                    customDescs[i] = hybridPermissionDescription;
                }
            }
        }
        return customDescs;
    }

    /**
     * Host-defined hap permissions take their text from HapCustomPermissions; others use the
     * system label of the permission, and a name the system does not know falls back to the raw
     * permission string.
     */
    private String getDefaultPermissionDescription(Context context, String permission) {
        if (HapCustomPermissions.isHapPermission(permission)) {
            return HapCustomPermissions.getHapPermissionDesc(permission, context);
        }

        PackageManager pm = context.getPackageManager();
        try {
            CharSequence label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            if (label != null) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return permission;
    }

    /**
     * Maps a permission to its group name, e.g. READ_SMS and SEND_SMS both give the SMS group; an
     * unknown permission gives an empty string.
     */
    public static String getPermissionGroup(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return Manifest.permission_group.CAMERA;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return Manifest.permission_group.STORAGE;

            case Manifest.permission.RECORD_AUDIO:
                return Manifest.permission_group.MICROPHONE;

            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return Manifest.permission_group.LOCATION;

            case Manifest.permission.READ_PHONE_STATE:
                return Manifest.permission_group.PHONE;

            case Manifest.permission.READ_SMS:
            case Manifest.permission.SEND_SMS:
                return Manifest.permission_group.SMS;

            case Manifest.permission.READ_CONTACTS:
                return Manifest.permission_group.CONTACTS;

            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return Manifest.permission_group.CALENDAR;

            case Manifest.permission.READ_MEDIA_AUDIO:
                return Manifest.permission_group.READ_MEDIA_AURAL;

            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                return Manifest.permission_group.READ_MEDIA_VISUAL;

            case Manifest.permission.ACTIVITY_RECOGNITION:
                return Manifest.permission_group.ACTIVITY_RECOGNITION;

            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
                return Manifest.permission_group.NEARBY_DEVICES;

            case Manifest.permission.POST_NOTIFICATIONS:
                return Manifest.permission_group.NOTIFICATIONS;

            case "hap.permission.ACCESS_CLIPBOARD":
            case "hap.permission.WRITE_CLIPBOARD":
                return "hap.permission_group.CLIPBOARD";

            default:
                return "";
        }
    }

    /**
     * Formats the dialog body from the app name and the group name, which
     * getPermissionGroupDescription takes from the group table or from the single permission's
     * description.
     */
    private String getPermissionGroupMessage(Context context, String appName, String permGroup,
                                             String permission) {
        String permName = getPermissionGroupDescription(context, permGroup, permission);
        return context.getString(R.string.permission_dialog_message, appName, permName);
    }

    /**
     * Returns the table's own array, or null for an unknown group.
     */
    public static String[] getPermissionsInGroup(String permGroup) {
        return PERMISSION_GROUP_MAP.get(permGroup);
    }

    /**
     * Scans results in order and, at the first entry equal to 2, notifies the provider for that
     * permission and reports true; a null result gives false.
     */
    private boolean hasForbiddenPermission(Activity activity, int[] result,
                                           String[] permissions) {
        if (result == null) {
            return false;
        }
        for (int i = 0; i < result.length; i++) {
            if (result[i] == 2) {
                mProvider.onPermissionForbidden(activity, permissions[i]);
                return true;
            }
        }
        return false;
    }

    // On Android 13+, a granted READ_EXTERNAL_STORAGE is carried over to the media permissions
    private boolean inheritStoragePermission(String pkg, String targetPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && READ_MEDIA_PERMISSIONS.contains(targetPermission)) {
            String[] preSource = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            // Asks the provider for the storage grant alone; when it is granted, the three media
            // permissions are granted together, storage is rejected with the flag false, and true
            // tells the caller to skip this media permission.
            int[] preUngranted = mProvider.checkPermissions(pkg, preSource);
            if (preUngranted[0] == PackageManager.PERMISSION_GRANTED) {
                String[] targetPermissionSource =
                    new String[READ_MEDIA_PERMISSIONS.size()];
                targetPermissionSource =
                    READ_MEDIA_PERMISSIONS.toArray(targetPermissionSource);
                mProvider.grantPermissions(pkg, targetPermissionSource);
                mProvider.rejectPermissions(pkg, preSource, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so the cache check, listener removal and release happen together. The reject
     * cache is cleared only when no other thread waits for the permit, so it is kept while queued
     * requests are pending.
     */
    private synchronized void releaseSemaphore(HybridManager hybridManager) {
        if (!mSemaphore.hasQueuedThreads()) {
            if (mProvider != null) {
                mProvider.clearRejectPermissionCache();
            }
        }
        if (mLifecycleListener != null) {
            hybridManager.removeLifecycleListener(mLifecycleListener);
            mLifecycleListener = null;
        }
        // Release comes last, after the listener field is cleared, so the next request that
        // acquires the permit registers its own destroy listener.
        mSemaphore.release();
    }

    /**
     * Shows the dialog for permissions[permissionIndex] and, on acceptance, calls itself with the
     * next index while gathering accepted names in permitted; the last acceptance reports the
     * whole permitted list. A rejection or cancel reports the permissions before the current
     * index, e.g. rejecting the third of [A, B, C] reports [A, B]. Callers post it through
     * runOnUiThread because it builds and shows dialogs.
     */
    private void showPermissionPrompt(final HybridManager hybridManager, final String[] permissions,
                                      final ArrayList<String> permitted,
                                      final String[] customPermissionDescriptions,
                                      final PermissionCallbackAdapter callback,
                                      final int permissionIndex) {
        // Without a hybrid view or its web view the request is rejected with a null list.
        if (hybridManager.getHybridView() == null) {
            callback.onPermissionReject(hybridManager, null);
            return;
        } else if (hybridManager.getHybridView().getWebView() == null) {
            callback.onPermissionReject(hybridManager, null);
            return;
        }

        final Activity activity = hybridManager.getActivity();

        // A finishing or destroyed activity cannot host a dialog, so the request is rejected
        // instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onPermissionReject(hybridManager, null);
            return;
        }
        // Recorded with 0 for the whole request; the answer branches below record 1 on the
        // positive and neutral buttons and 2 on the negative button and cancel.
        RuntimeStatisticsHelper.getDefault().recordPermission(
            hybridManager.getmPackage(), permissions, 0);

        final ApplicationContext appCtx = hybridManager.getApplicationContext();
        final String appName = appCtx.getName();
        // A null permissions array yields an empty name here rather than an exception.
        final String permission = (null == permissions) ? "" : permissions[permissionIndex];
        final String permGroup = PermissionUtilsKt.getPermissionGroup(permission);
        final String dialogContent = getPermissionGroupMessage(activity,
            appName, permGroup, permission);
        final String pkg = appCtx.getPackage();

        // The title is the custom description for this index when it is non-empty, otherwise the
        // group's message resource; a group with no message resource ends the request.
        Integer msgGroupId = sPermissionGroupsMessages.get(permGroup);
        String customDescriptions = (null == customPermissionDescriptions) ? ""
            : customPermissionDescriptions[permissionIndex];
        if (msgGroupId == null) {
            LogUtility.e(TAG, "Fail to get permission group message: " + permGroup);
            callback.onPermissionReject(hybridManager, null);
            return;
        }
        String dialogTitle = TextUtils.isEmpty(customDescriptions)
                                 ? activity.getResources().getString(msgGroupId)
                                 : customDescriptions;

        final COUICustomDialogBuilder cb = new COUICustomDialogBuilder(activity);
        // Positive and neutral answers both accept and advance the chain and differ only in the
        // location value stored, 1 or 2. Negative stores -1 for location, persists the rejection
        // with the checkbox state and stops the chain.
        final DialogInterface.OnClickListener listener = (arg0, arg1) -> {
            if (arg1 == Dialog.BUTTON_POSITIVE) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 1);
                } else if (Manifest.permission_group.NOTIFICATIONS.equals(permGroup)) {
                    // Accepting the notifications group grants that permission through the
                    // singleton.
                    getDefault().grantPermissions(pkg, new String[] {permission});
                }
                // permitted is shared across the whole chain, so the final callback carries every
                // permission accepted so far.
                permitted.add(permission);
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                    true, true);
                RuntimeStatisticsHelper.getDefault().recordPermission(
                    hybridManager.getmPackage(), permission, 1, "");
                // Each acceptance opens a fresh dialog for the next index; the accept callback
                // fires only after the last index.
                if (permissionIndex < permissions.length - 1) {
                    showPermissionPrompt(hybridManager, permissions, permitted,
                        customPermissionDescriptions, callback, permissionIndex + 1);
                } else {
                    callback.onPermissionAccept(hybridManager,
                        permitted.toArray(new String[permitted.size()]), true);
                }
            } else if (arg1 == Dialog.BUTTON_NEGATIVE) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                }
                // The checkbox state is passed to rejectPermissions as its third argument and also
                // recorded with the prompt statistics.
                boolean checkboxChecked = cb.isChecked();
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                    false, checkboxChecked);
                RuntimeStatisticsHelper.getDefault().recordPermission(
                    hybridManager.getmPackage(), permission, 2, "");
                mProvider.rejectPermissions(pkg, new String[] {permission}, checkboxChecked);
                callback.onPermissionReject(hybridManager,
                    Arrays.copyOf(permissions, permissionIndex));
            } else if (arg1 == Dialog.BUTTON_NEUTRAL) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 2);
                }
                permitted.add(permission);
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                    true, true);
                RuntimeStatisticsHelper.getDefault().recordPermission(
                    hybridManager.getmPackage(), permission, 1, "");
                if (permissionIndex < permissions.length - 1) {
                    showPermissionPrompt(hybridManager, permissions, permitted,
                        customPermissionDescriptions, callback, permissionIndex + 1);
                } else {
                    callback.onPermissionAccept(hybridManager,
                        permitted.toArray(new String[permitted.size()]), true);
                }
            }
        };
        // Checked after the listener is built but before anything is shown: a paused activity
        // rejects the request unless the engine runs in card mode.
        if (!isResumed(activity) && !hybridManager.getHapEngine().isCardMode()) {
            callback.onPermissionReject(hybridManager, null);
            return;
        }
        final AlertDialog alertDialog;
        // Only the location group gets the three-button dialog with a neutral choice, and it is
        // set not cancelable, so back press or an outside touch does not cancel it.
        if (Manifest.permission_group.LOCATION.equals(permGroup)) {
            alertDialog = cb.createThreeButtonDialog(dialogContent, dialogTitle,
                activity.getResources().getString(R.string.dlg_permission_accept),
                activity.getResources().getString(R.string.dlg_permission_reject),
                activity.getResources().getString(R.string.dlg_permission_using),
                listener, false, "")
                    .setCancelable(false)
                    .setOnDismissListener(dialog -> cb.removeConfigurationChanged())
                    .setOnCancelListener(
                        dialog -> {
                            // Cancel is handled like the negative button: -1 for location, the
                            // checkbox state kept, the rejection stored and the chain ended.
                            MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                            boolean checkboxChecked = cb.isChecked();
                            RuntimeStatisticsManager.getDefault().recordPermissionPrompt(
                                pkg, permission, false, checkboxChecked);
                            RuntimeStatisticsHelper.getDefault().recordPermission(
                                hybridManager.getmPackage(), permission,
                                2, "");
                            mProvider.rejectPermissions(
                                pkg, new String[] {permission}, checkboxChecked);
                            callback.onPermissionReject(hybridManager,
                                Arrays.copyOf(permissions, permissionIndex));
                            cb.removeConfigurationChanged();
                        })
                    .show();
        } else {
            alertDialog = cb.createAlertDialog(dialogContent, dialogTitle,
                        activity.getResources().getString(R.string.dlg_permission_accept),
                        activity.getResources().getString(R.string.dlg_permission_reject),
                        listener, false)
                    .setOnDismissListener(dialog -> cb.removeConfigurationChanged())
                    .setOnCancelListener(
                        dialog -> {
                            // Cancel here records and stores the rejection with false in place of
                            // the checkbox state.
                            RuntimeStatisticsManager.getDefault().recordPermissionPrompt(
                                pkg, permission, false, false);
                            RuntimeStatisticsHelper.getDefault().recordPermission(
                                hybridManager.getmPackage(), permission,
                                2, "");
                            mProvider.rejectPermissions(pkg, new String[] {permission}, false);
                            callback.onPermissionReject(hybridManager,
                                Arrays.copyOf(permissions, permissionIndex));
                            cb.removeConfigurationChanged();
                        })
                    .show();
        }
        // Lets the builder follow configuration changes for this dialog until a dismiss listener
        // calls removeConfigurationChanged.
        cb.setConfigurationChanged(alertDialog);
        cb.setCheckBoxAllowForceDark(alertDialog);

        // Ties the dialog to the host lifecycle: dismissed on destroy and shown again on resume if
        // it is not showing.
        LifecycleListener lifecycleListener = new LifecycleListener() {
            @Override
            public void onDestroy() {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        };
        // Registered per dialog, unlike mLifecycleListener, which lives for the whole request.
        hybridManager.addLifecycleListener(lifecycleListener);
        // Replaces the dismiss listener set through the builder, so this one repeats
        // removeConfigurationChanged and also unregisters the lifecycle listener; after dismissal
        // the onResume re-show can no longer fire.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hybridManager.removeLifecycleListener(lifecycleListener);
                cb.removeConfigurationChanged();
            }
        });
    }

    /**
     * Widget variant of showPermissionPrompt: the package and app name come from the caller
     * instead of a HybridManager, the statistics helper is not called, no lifecycle listener is
     * attached, and a paused activity rejects even in card mode. The chain, the reject list and
     * the location values match the hybrid prompt.
     */
    private void showPermissionWidgetPrompt(final Activity activity, final String pkg,
                                            final String appName, final String[] permissions,
                                            final ArrayList<String> permitted,
                                            final String[] customPermissionDescriptions,
                                            final PermissionWidgetCallbackAdapter callback,
                                            final int permissionIndex) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onPermissionReject(pkg, null);
            return;
        }
        final String permission = (null == permissions) ? "" : permissions[permissionIndex];
        final String permGroup = PermissionUtilsKt.getPermissionGroup(permission);
        final String dialogContent = getPermissionGroupMessage(activity, appName, permGroup,
            permission);
        Integer msgGroupId = sPermissionGroupsMessages.get(permGroup);
        String customDescriptions = (null == customPermissionDescriptions) ? ""
            : customPermissionDescriptions[permissionIndex];
        if (msgGroupId == null) {
            LogUtility.e(TAG, "Fail to get permission group message: " + permGroup);
            callback.onPermissionReject(pkg, null);
            return;
        }

        // The custom text replaces the group title only when the package is whitelisted and the
        // text for this index is non-empty.
        String dialogTitle = activity.getResources().getString(msgGroupId);
        boolean canCustomDesc = RuntimePermissionManager.canCustomPermissionDesc(pkg);
        String newDesc = "";
        if (canCustomDesc && !TextUtils.isEmpty(customDescriptions)) {
            newDesc = customDescriptions;
        } else {
            newDesc = dialogTitle;
        }

        final COUICustomDialogBuilder cb = new COUICustomDialogBuilder(activity);
        final DialogInterface.OnClickListener listener = (arg0, arg1) -> {
            if (arg1 == Dialog.BUTTON_POSITIVE) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 1);
                }
                permitted.add(permission);
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                        true, true);
                if (permissionIndex < permissions.length - 1) {
                    showPermissionWidgetPrompt(activity, pkg, appName, permissions,
                        permitted, customPermissionDescriptions, callback, permissionIndex + 1);
                } else {
                    callback.onPermissionAccept(pkg,
                        permitted.toArray(new String[permitted.size()]), true);
                }
            } else if (arg1 == Dialog.BUTTON_NEGATIVE) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                }
                boolean checkboxChecked = cb.isChecked();
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                        false, checkboxChecked);
                mProvider.rejectPermissions(pkg, new String[]{permission}, checkboxChecked);
                callback.onPermissionReject(pkg, Arrays.copyOf(permissions, permissionIndex));
            } else if (arg1 == Dialog.BUTTON_NEUTRAL) {
                if (Manifest.permission_group.LOCATION.equals(permGroup)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 2);
                }
                permitted.add(permission);
                RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                        true, true);
                if (permissionIndex < permissions.length - 1) {
                    showPermissionWidgetPrompt(activity, pkg, appName, permissions,
                        permitted, customPermissionDescriptions, callback, permissionIndex + 1);
                } else {
                    callback.onPermissionAccept(pkg,
                        permitted.toArray(new String[permitted.size()]), true);
                }
            }
        };

        String permitStr = activity.getResources().getString(
           R.string.dlg_permission_accept);
        String denyStr = activity.getResources().getString(
                R.string.dlg_permission_reject);
        // Nothing is shown while the activity is not resumed, and the request is rejected.
        if (!isResumed(activity)) {
            callback.onPermissionReject(pkg, null);
            return;
        }
        final AlertDialog alertDialog;
        if (Manifest.permission_group.LOCATION.equals(permGroup)) {
            alertDialog =
                cb.createThreeButtonDialog(dialogContent, newDesc, permitStr,
                    denyStr, activity.getResources().getString(R.string.dlg_permission_using),
                    listener, false, "")
                    .setCancelable(false)
                    .setOnDismissListener(dialog -> cb.removeConfigurationChanged())
                    .setOnCancelListener(
                        dialog -> {
                            MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                            boolean checkboxChecked = cb.isChecked();
                            RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                                    false, checkboxChecked);
                            mProvider.rejectPermissions(pkg, new String[]{permission},
                                    checkboxChecked);
                            callback.onPermissionReject(pkg, Arrays.copyOf(permissions, permissionIndex));
                            cb.removeConfigurationChanged();
                        })
                    .show();
        } else {
            alertDialog = cb.createAlertDialog(dialogContent, newDesc, permitStr,
                    denyStr, listener, false)
                    .setOnDismissListener(dialog -> cb.removeConfigurationChanged())
                    .setOnCancelListener(
                        dialog -> {
                            // Cancelling here keeps the checkbox state for the stored rejection.
                            boolean checkboxChecked = cb.isChecked();
                            RuntimeStatisticsManager.getDefault().recordPermissionPrompt(pkg, permission,
                                    false, checkboxChecked);
                            mProvider.rejectPermissions(pkg, new String[]{permission},
                                    checkboxChecked);
                            callback.onPermissionReject(pkg, Arrays.copyOf(permissions, permissionIndex));
                            cb.removeConfigurationChanged();
                        })
                    .show();
        }
        // Set after show; with no lifecycle listener attached, this class does not re-show the
        // widget dialog on resume.
        cb.setConfigurationChanged(alertDialog);
        cb.setCheckBoxAllowForceDark(alertDialog);
    }

    /**
     * Uses a registered resource when one exists, else the fallback chain of
     * getDefaultPermissionDescription.
     */
    public String getPermissionDescription(Context context, String permission) {
        Integer resId = sPermissionDescriptions.get(permission);
        return (resId == null)
               ? getDefaultPermissionDescription(context, permission)
               : context.getString(resId);
    }

    /**
     * Looked up by group; an unknown group falls back to the description of the given permission,
     * not of the group.
     */
    public String getPermissionGroupDescription(Context context,
                                                String permissionGroup, String permission) {
        Integer resId = sPermissionGroupDesc.get(permissionGroup);
        return (resId == null)
               ? getDefaultPermissionDescription(context, permission)
               : context.getString(resId);
    }

    /**
     * Does nothing without a provider or with a null or empty list.
     */
    public void grantPermissions(String pkg, String[] permissions) {
        if (mProvider != null && permissions != null && permissions.length != 0) {
            mProvider.grantPermissions(pkg, permissions);
        }
    }

    /**
     * Returns whether there is a permission prompt in processing or not.
     *
     * @return Returns true if there is a prompt in processing, otherwise false.
     */
    public boolean isRequestPermissionInProcessing() {
        // With one permit, fewer than one available means a request holds it between acquire and
        // release.
        return mSemaphore.availablePermits() < SEMAPHORE_COUNT;
    }

    /**
     * Calls Activity.isResumed reflectively; a null result is taken as resumed, so the prompt is
     * not blocked when the value cannot be read.
     */
    public boolean isResumed(Activity activity) {
        Object isResumedValue = ReflectUtils.invokeMethod(
            CLASS_NAME_ACTIVITY, activity, METHOD_NAME_IS_RESUMED, null, null);
        if (isResumedValue != null) {
            return (boolean)isResumedValue;
        } else {
            return true;
        }
    }

    @Override
    public void requestPermissions(HybridManager hybridManager, String[] permissions,
                                   PermissionCallbackAdapter callback,
                                   AbstractExtension.PermissionPromptStrategy strategy) {
        // Defaults canShowPermissionDialog to true, so ungranted permissions are prompted for.
        requestPermissions(hybridManager, permissions, callback, strategy, true);
    }

    /**
     * Widget path: takes no semaphore permit and wraps the callback only to move calls off the
     * main thread. EVERY_TIME with a provider prompts for all requested permissions regardless of
     * grant state; otherwise only ungranted ones are shown, and a missing provider or nothing to
     * ask for accepts at once with a null list.
     */
    public void requestPermissionsByWidget(final Activity activity, final String pkg,
                                           final String appName, final String[] permissions,
                                           final String[] customPermissionsDescriptions,
                                           PermissionWidgetCallbackAdapter callback,
                                           AbstractExtension.PermissionPromptStrategy strategy) {
        PermissionWidgetCallbackAdapter wrappedCallback =
            new RuntimePermissionWidgetCallbackWrapper(callback);
        if (strategy == AbstractExtension.PermissionPromptStrategy.EVERY_TIME
            && mProvider != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPermissionWidgetPrompt(activity, pkg, appName, permissions,
                        new ArrayList<String>(),
                        customPermissionsDescriptions, wrappedCallback, 0);
                }
            });
            return;
        }
        if (mProvider == null) {
            wrappedCallback.onPermissionAccept(pkg, null, false);
            return;
        }
        // The result array must line up with permissions, since both filters index them together.
        final int[] result = mProvider.checkPermissions(pkg, permissions);
        final String[] ungranted = filterUngrantedPermissions(pkg, permissions, result);
        final String[] ungrantedCustomDescs = filterUngrantedPermissionDescs(pkg,
            customPermissionsDescriptions, resultForUngranted(permissions, result, ungranted));
        // A null from the filter means every requested permission is granted or inherited.
        if (ungranted == null || ungranted.length == 0) {
            wrappedCallback.onPermissionAccept(pkg, null, false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showPermissionWidgetPrompt(activity, pkg, appName, ungranted,
                        new ArrayList<>(), ungrantedCustomDescs, wrappedCallback, 0);
                } catch (Exception e) {
                    LogUtility.w("RuntimePermissionMgr",
                        "error on show permission prompt", e);
                }
            }
        });
    }

    /**
     * Full hybrid flow: take the permit, settle the cases that need no dialog, then prompt on the
     * UI thread. The early exits below each go through the wrapped callback, whose releaseOnce
     * returns the permit, so returning right after a callback keeps the semaphore balanced.
     */
    public void requestPermissions(HybridManager hybridManager, String[] permissions,
                                   PermissionCallbackAdapter callback,
                                   AbstractExtension.PermissionPromptStrategy strategy,
                                   boolean canShowPermissionDialog) {
        RuntimePermissionCallbackWrapper wrappedCallback =
            new RuntimePermissionCallbackWrapper(callback);
        try {
            // Blocks the calling thread until the previous request has released; an interrupt is
            // swallowed and the method continues.
            mSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        // Card mode, a host that is not an Activity (null included) or suppressed dialogs accept
        // at once with a null list and no prompt.
        if (HapEngine.getInstance(hybridManager.getApplicationContext().getPackage())
                   .isCardMode()
            || !(hybridManager.getActivity() instanceof Activity)) {
            wrappedCallback.onPermissionAccept(hybridManager, null, false);
            return;
        } else if (PermissionUtilsKt.isPermissionDialogSuppressed()) {
            wrappedCallback.onPermissionAccept(hybridManager, null, false);
            return;
        }
        // One destroy listener per held permit, so destroying the host releases the permit even if
        // no dialog answer arrives.
        if (mLifecycleListener == null) {
            mLifecycleListener = new LifecycleListener() {
                @Override
                public void onDestroy() {
                    wrappedCallback.releaseOnce(hybridManager);
                }
            };
            // Registered on this request's HybridManager; releaseSemaphore removes it through the
            // manager it is given.
            hybridManager.addLifecycleListener(mLifecycleListener);
        }

        final Activity activity = hybridManager.getActivity();
        final String pkg = hybridManager.getApplicationContext().getPackage();
        // Resolved before the strategy branch so both prompt paths start from the same array,
        // parallel to permissions.
        final String[] customDescriptions =
            RuntimePermissionManager.getCustomPermissionDescs(permissions, activity, pkg);
        // EVERY_TIME skips the grant check and prompts for every requested permission with the
        // unfiltered descriptions.
        if (strategy == AbstractExtension.PermissionPromptStrategy.EVERY_TIME
            && mProvider != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPermissionPrompt(hybridManager, permissions, new ArrayList<>(),
                        customDescriptions, wrappedCallback, 0);
                }
            });
            return;
        }
        if (mProvider == null) {
            wrappedCallback.onPermissionAccept(hybridManager, null, false);
            return;
        } else {
            // Checks run in order: nothing ungranted accepts, a third-party sync accepts, a
            // forbidden entry rejects, and only then is a dialog shown.
            int[] result = mProvider.checkPermissions(pkg, permissions);
            String[] ungranted = filterUngrantedPermissions(pkg, permissions, result);
            final String[] ungrantedCustomDescriptions = filterUngrantedPermissionDescs(pkg,
                customDescriptions, resultForUngranted(permissions, result, ungranted));
            if (ungranted == null || ungranted.length == 0) {
                wrappedCallback.onPermissionAccept(hybridManager, null, false);
                return;
            } else {
                // The sync receives the full requested list, not only the ungranted part.
                if (partPermissionSync.thirdPartAppPermissionSync(pkg, permissions)) {
                    wrappedCallback.onPermissionAccept(hybridManager, null, false);
                    return;
                }
                // Uses the raw result, so one forbidden entry rejects the whole request even when
                // other permissions could have been prompted for.
                if (hasForbiddenPermission(activity, result, permissions)) {
                    wrappedCallback.onPermissionReject(hybridManager, null);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With dialogs disallowed, ungranted permissions end the request as a
                        // rejection with a null list.
                        if (canShowPermissionDialog) {
                            try {
                                showPermissionPrompt(hybridManager, ungranted,
                                    new ArrayList<>(), ungrantedCustomDescriptions,
                                    wrappedCallback, 0);
                            } catch (Exception e) {
                                LogUtility.w("RuntimePermissionMgr",
                                    "error on show permission prompt", e);
                            }
                        } else {
                            wrappedCallback.onPermissionReject(hybridManager, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the single instance shared by every caller, including the notification grant inside
     * the prompt listener.
     */
    public static RuntimePermissionManager getDefault() {
        return sInstance;
    }

    /**
     * Dismisses the given dialog when the host is destroyed and drops the reference.
     */
    public static class OnLifecycleListener extends LifecycleListener {

        private Dialog finalDialog;

        public OnLifecycleListener(Dialog finalDialog) {
            this.finalDialog = finalDialog;
        }

        @Override
        public void onDestroy() {
            finalDialog.dismiss();
            finalDialog = null;
        }
    }

    /**
     * Forwards each callback on the computation executor when ThreadUtils reports the main thread,
     * and directly otherwise; no permit is involved on the widget path.
     */
    public class RuntimePermissionWidgetCallbackWrapper implements PermissionWidgetCallbackAdapter {

        PermissionWidgetCallbackAdapter callback;

        public RuntimePermissionWidgetCallbackWrapper(PermissionWidgetCallbackAdapter callback) {
            this.callback = callback;
        }

        @Override
        public void onPermissionAccept(@NotNull String packageName, @Nullable String[] permissions,
                                       boolean isPermissionRequested) {
            if (ThreadUtils.isInMainThread()) {
                Executors.computation().execute(() -> {
                    callback.onPermissionAccept(packageName, permissions, isPermissionRequested);
                });
            } else {
                callback.onPermissionAccept(packageName, permissions, isPermissionRequested);
            }
        }

        @Override
        public void onPermissionCancel(@NonNull String packageName, @Nullable String[] permissions) {
            if (ThreadUtils.isInMainThread()) {
                Executors.computation().execute(() -> {
                    callback.onPermissionCancel(packageName, permissions);
                });
            } else {
                callback.onPermissionCancel(packageName, permissions);
            }
        }

        @Override
        public void onPermissionReject(@NotNull String packageName, @Nullable String[] permissions) {
            if (ThreadUtils.isInMainThread()) {
                Executors.computation().execute(() -> {
                    callback.onPermissionReject(packageName, permissions);
                });
            } else {
                callback.onPermissionReject(packageName, permissions);
            }
        }
    }

    /**
     * Wraps the caller's callback, moving main-thread calls onto the computation executor, and
     * releases the request's permit after the callback returns.
     */
    public class RuntimePermissionCallbackWrapper implements PermissionCallbackAdapter {
        PermissionCallbackAdapter callback;
        /**
         * Guarded by the synchronized releaseOnce; becomes true on the first release and stays
         * true.
         */
        private boolean released;

        public RuntimePermissionCallbackWrapper(PermissionCallbackAdapter callback) {
            this.callback = callback;
        }

        /**
         * The destroy listener and the callbacks both end here, so the permit of one request is
         * given back once, whichever comes first.
         */
        synchronized void releaseOnce(HybridManager hybridManager) {
            if (!released) {
                released = true;
                releaseSemaphore(hybridManager);
            }
        }

        @Override
        public void onPermissionAccept(HybridManager hybridManager, String[] permissions,
                                       boolean canShowPermissionDialog) {
            // The release follows the callback in the same task, so the next queued request cannot
            // start before this callback has finished.
            if (ThreadUtils.isInMainThread()) {
                Executors.computation().execute(() -> {
                    callback.onPermissionAccept(hybridManager, permissions,
                        canShowPermissionDialog);
                    releaseOnce(hybridManager);
                });
            } else {
                callback.onPermissionAccept(hybridManager, permissions, canShowPermissionDialog);
                releaseOnce(hybridManager);
            }
        }

        @Override
        public void onPermissionReject(HybridManager hybridManager, String[] permissions) {
            // Same ordering as onPermissionAccept: the callback runs first, then the permit is
            // returned.
            if (ThreadUtils.isInMainThread()) {
                Executors.computation().execute(() -> {
                    callback.onPermissionReject(hybridManager, permissions);
                    releaseOnce(hybridManager);
                });
            } else {
                callback.onPermissionReject(hybridManager, permissions);
                releaseOnce(hybridManager);
            }
        }
    }
}
