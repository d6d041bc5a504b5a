/*
 * Chain step that asks the user for permissions not yet granted to the package and records the
 * answers. On a background executor it narrows the request's entries to those neither ignored nor
 * already granted. It asks the permission provider for their current state and stores that in
 * hapGrantState. If some remain ungranted, or the strategy is EVERY_TIME, it shows a dialog on the
 * UI thread that lists each permission group once. Each button, and cancel, passes the entries to
 * refreshHapPermissionState together with next. Every early exit and every caught exception calls
 * next, so the chain continues.
 */
package org.brivirel.bridge.permission.card;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.core.DarkModeUtil;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.COUICustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.R;

/**
 * The request field is inherited and set at each handle call, so one instance serves one request
 * at a time.
 */
public class RuntimePermissionHandler extends BasePermissionHandler implements PermissionHandler {
    private static final String TAG = "RuntimeHandler";
    /**
     * Maps a permission group name to the string resource shown as its bold title; a group missing
     * here gets an empty title.
     */
    private static final Map<String, Integer> sPermissionGroupTitile = new HashMap<>();

    static {
        sPermissionGroupTitile.put("android.permission-group.PHONE", R.string.permission_telephony);
        sPermissionGroupTitile.put("android.permission-group.LOCATION", R.string.permission_location);
        sPermissionGroupTitile.put("android.permission-group.MICROPHONE", R.string.permission_record);
        sPermissionGroupTitile.put("android.permission-group.CAMERA", R.string.permission_camera);
        sPermissionGroupTitile.put("android.permission-group.STORAGE", R.string.permission_storage);
        sPermissionGroupTitile.put("android.permission-group.CALENDAR", R.string.permission_calendar);
        sPermissionGroupTitile.put("android.permission-group.CONTACTS", R.string.permission_contacts);
        sPermissionGroupTitile.put("android.permission-group.SMS", R.string.permission_sms);
        sPermissionGroupTitile.put("hap.permission_group.CLIPBOARD", R.string.permission_clipboard);

        sPermissionGroupTitile.put("android.permission-group.READ_MEDIA_VISUAL", R.string.permission_photo_video);
        sPermissionGroupTitile.put("android.permission-group.READ_MEDIA_AURAL", R.string.permission_audio);
        sPermissionGroupTitile.put("android.permission-group.NEARBY_DEVICES", R.string.permission_nearby_devices);
        sPermissionGroupTitile.put("android.permission-group.NOTIFICATIONS", R.string.permission_notification);
    }

    /**
     * Returns, in list order, the original names of entries that are neither ignored nor already
     * granted by their earlier hapGrantState.
     */
    private String[] filterSystemHandlePermissions() {
        List<PermissionInfo> permissionInfos = this.requestPermission.permissionInfoList;

        List<String> filteredPermissions = new ArrayList<>();
        for (PermissionInfo permissionInfo : permissionInfos) {
            if (permissionInfo.needIgnore || isHapGranted(permissionInfo.hapGrantState)) {
                continue;
            }
            filteredPermissions.add(permissionInfo.permission);
        }
        return filteredPermissions.toArray(new String[]{});
    }

    @NonNull
    private SpannableString getDescriptionSpan(String permissionGroup, String desc) {
        String message = null;
        // For an unknown group it logs and returns an empty span, so no description is added for
        // that group.
        Integer resId = RuntimePermissionManager.sPermissionGroupsMessages.get(permissionGroup);
        if (resId == null) {
            LogUtility.e(TAG, "Fail to get permission group message: " + permissionGroup);
            return new SpannableString("");
        } else {
            message = this.requestPermission.getContext().getResources().getString(resId);
        }
        
        // A caller-supplied description replaces the standard group message only when the package
        // is allowed custom descriptions and the text isn't empty.
        boolean canCustom = RuntimePermissionManager.canCustomPermissionDesc(requestPermission.rpkPackage);
        StringBuilder builder = new StringBuilder();
        builder.append("canCustomDesc : ").append(canCustom);
        if (canCustom && !TextUtils.isEmpty(desc)) {
            message = desc;
        }

        // The newline is appended after the text, but the 14dp gray spans cover only the message,
        // so the line break takes no styling.
        SpannableString span = new SpannableString(message + "\n");
        span.setSpan(new AbsoluteSizeSpan(14, true), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private List<PermissionInfo> getNoGrantPermissions(String[] permissions) {
        // Looks up the provider registered as "permission"; the cast expects it to be a
        // RuntimePermissionProvider.
        RuntimePermissionProvider provider = (RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission");

        List<PermissionInfo> permissionInfos = new ArrayList<>();
        // The result is read as parallel to the names: states[i] belongs to permissions[i].
        int[] states = provider.checkAppAndPlatformPermissions(requestPermission.rpkPackage, permissions);
        // No states means nothing is reported as ungranted, which handle treats as nothing to ask
        // unless the strategy is EVERY_TIME.
        if (states == null || states.length == 0) {
            return permissionInfos;
        }

        for (int i = 0; i < states.length; i++) {
            int state = states[i];
            String permission = permissions[i];
            // Searches the whole info list by original name and updates only the first match. For
            // example, states {0, 2} for names {A, B} store 0 on A and 2 on B, and B is returned
            // only if isHapGranted(2) is false.
            Iterator<PermissionInfo> iter = this.requestPermission.permissionInfoList.iterator();
            while (iter.hasNext()) {
                PermissionInfo permissionInfo = iter.next();
                if (Objects.equals(permissionInfo.permission, permission)) {
                    permissionInfo.hapGrantState = state;
                    if (!isHapGranted(state)) {
                        permissionInfos.add(permissionInfo);
                    }
                    break;
                }
            }
        }

        return permissionInfos;
    }

    @NonNull
    private SpannableString getPermissionNameSpan(String permissionGroup) {
        Integer resId = sPermissionGroupTitile.get(permissionGroup);
        if (resId == null) {
            LogUtility.e(TAG, "Fail to get permission group message: ");
            return new SpannableString("");
        } else {
            // The title is 16dp and bold, white in dark mode and dark gray otherwise. Unlike the
            // description, its spans also cover the trailing newline.
            String message = this.requestPermission.getContext().getResources().getString(resId);
            message += "\n";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(DarkModeUtil.isDarkMode() ? "#FFFFFF": "#333333")), 0, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            return new SpannableString(spannableStringBuilder);
        }
    }

    private boolean showLocationThreeButton(@NonNull Map<String, PermissionInfo> permissionGroupMap) {
        // Three-button layout only for a lone location permission group of an instant app
        return permissionGroupMap.size() == 1 && permissionGroupMap.containsKey(android.Manifest.permission_group.LOCATION) && requestPermission.isInstant();
    }

    private void showPermissionWidgetPrompt(List<PermissionInfo> permissionInfos, final Runnable next) {
        Activity context = requestPermission.getContext();
        // Without a resumed activity no dialog is shown, and next runs with the states left as the
        // provider reported them.
        if (!RuntimePermissionManager.getDefault().isResumed(context)) {
            Log.d(TAG, "error, activity is not resumed");
            next.run();
            return;
        }
        // The title names the app by rpkName in double quotes.
        String title = context.getString(R.string.permission_request_title, "\"" + requestPermission.rpkName + "\"");
        SpannableStringBuilder permissionsSb = new SpannableStringBuilder();
        Map<String, PermissionInfo> permissionGroupMap = new HashMap<>();
        // Only the first entry of each group is shown, and its description stands for the whole
        // group. Later entries of that group are still passed to the state refresh.
        for (PermissionInfo permissionInfo : permissionInfos) {
            String permissionGroup = permissionInfo.permissionGroup;
            if (permissionGroupMap.containsKey(permissionGroup)) {
                continue;
            }
            permissionGroupMap.put(permissionGroup, permissionInfo);
            permissionsSb.append(getPermissionNameSpan(permissionGroup))
                    .append(getDescriptionSpan(permissionGroup, permissionInfo.permissionDescription))
                    .append("\n");
        }
        final String pkg = requestPermission.rpkPackage;
        final COUICustomDialogBuilder dialogBuilder = new COUICustomDialogBuilder(context);
        // Each branch sets rejectReason before calling refreshHapPermissionState, which receives
        // next. Negative uses the dialog's checkbox value, while neutral always passes true.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // In the lone-location layout the answer is also saved per package: 1 for accept,
                // -1 for reject, 2 for the third button.
                if (showLocationThreeButton(permissionGroupMap)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 1);
                }
                refreshHapPermissionState(permissionInfos, 0, false, next);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (showLocationThreeButton(permissionGroupMap)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                }
                requestPermission.rejectReason = 201;
                refreshHapPermissionState(permissionInfos, 2, dialogBuilder.isChecked(), next);
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                if (showLocationThreeButton(permissionGroupMap)) {
                    MMKVUtil.getInstance().setRpkGeolocation(pkg, 2);
                }
                requestPermission.rejectReason = 100;
                refreshHapPermissionState(permissionInfos, 2, true, next);
            }
        };
        String okText = context.getResources().getString(R.string.dlg_permission_accept);
        String rejectText = context.getResources().getString(R.string.dlg_permission_reject);
        AlertDialog dialog;
        // Only the three-button dialog calls setCancelable(false); the two-button path leaves
        // cancelability as the builder creates it.
        if (showLocationThreeButton(permissionGroupMap)) {
            String whilstText = context.getResources().getString(R.string.dlg_permission_using);
            dialog = dialogBuilder.createThreeButtonDialog(title, "", okText, rejectText, whilstText, listener, false,"")
                    .setCancelable(false)
                    .setOnDismissListener(dialogInterface -> dialogBuilder.removeConfigurationChanged())
                    .setOnCancelListener(dialog1 -> {
                        // Cancel is handled like reject: -1 is saved, and 2 is passed with the
                        // checkbox value, but the reason is 100 instead of 201.
                        MMKVUtil.getInstance().setRpkGeolocation(pkg, -1);
                        refreshHapPermissionState(permissionInfos, 2, dialogBuilder.isChecked(), next);
                        dialogBuilder.removeConfigurationChanged();
                        requestPermission.rejectReason = 100;
                    }).show();
        } else {
            dialog = dialogBuilder.createAlertDialog(title, "", okText, rejectText, listener, false)
                    .setOnDismissListener(dialogInterface -> dialogBuilder.removeConfigurationChanged())
                    .setOnCancelListener(dialog1 -> {
                        // The reason is set first; the state refresh hands the result on through
                        // next.
                        requestPermission.rejectReason = 100;
                        refreshHapPermissionState(permissionInfos, 2, dialogBuilder.isChecked(), next);
                        dialogBuilder.removeConfigurationChanged();
                    }).show();
        }

        // Both dialogs are created with an empty message, and the styled group list is put into
        // the message view afterwards. If that view isn't found, the body stays empty.
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setText(permissionsSb);
        }
        // Registered after show; the dismiss and cancel listeners remove it again.
        dialogBuilder.setConfigurationChanged(dialog);
        dialogBuilder.setCheckBoxAllowForceDark(dialog);
    }

    @Override
    public void handle(RequestPermission request, Runnable next) {
        Log.d(TAG, "Handling runtime permissions");
        this.requestPermission = request;
        final Activity context = request.getContext();
        // A missing activity or a request marked systemRejected skips the prompt but still runs
        // next.
        if (context == null) {
            Log.d(TAG, "error, activity is null");
            next.run();
            return;
        }
        if (request.systemRejected) {
            Log.d(TAG, "system rejected, skip");
            next.run();
            return;
        }

        // Provider lookups run on the IO executor, so next may run on that thread when no dialog
        // is shown or an error is caught.
        Executors.io().execute(() -> {
            try {
                String[] filteredPermissions = filterSystemHandlePermissions();
                List<PermissionInfo> permissionInfos = getNoGrantPermissions(filteredPermissions);
                // With EVERY_TIME the dialog is shown even when nothing is ungranted, with an
                // empty group list. With any other strategy, an empty list goes straight to next.
                if (permissionInfos.isEmpty() && request.strategy != AbstractExtension.PermissionPromptStrategy.EVERY_TIME.ordinal()) {
                    Log.d(TAG, "All permissions granted and no need ask every time");
                    next.run();
                    return;
                }
                // The dialog has to be built on the UI thread. An exception there runs next
                // instead of leaving the chain waiting.
                context.runOnUiThread(() -> {
                    try {
                        showPermissionWidgetPrompt(permissionInfos, next);
                    } catch (Exception e) {
                        LogUtility.w(TAG, "error on show permission prompt", e);
                        next.run();
                    }
                });
            } catch (Exception e) {
                // A failed lookup also continues the chain, and any states stored before the
                // failure stay as they are.
                Log.e(TAG, "Reject task: " + e.getMessage());
                next.run();
            }
        });
    }
}
