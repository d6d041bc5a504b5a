/*
 * Decides web page geolocation requests for one activity, first from a choice remembered in shared
 * preferences and otherwise through a dialog. The chrome client forwards each prompt to
 * onGeolocationPermissionsShowPrompt. If the user allows and neither location permission is held
 * on API 23+, the callback and origin are stored and a runtime request is made with REQUEST_CODE.
 * The activity must then pass its permission results to onRequestPermissionsResult, which answers
 * the stored callback. A ticked checkbox saves the choice, so later prompts are answered at once
 * without a dialog.
 */
package com.nearme.play.sdk.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class H5LocationManager {
    /**
     * Preference keys in the SP_NAME file. Once either is true, prompts are answered without a
     * dialog; accept is checked first, so it wins if both are set.
     */
    private static final String RETAIN_ACCEPT = "web_location_permission_retain_accept";
    private static final String RETAIN_REJECT = "web_location_permission_retain_reject";
    private static final String SP_NAME = "h5_location";
    // 请求码
    public static final int REQUEST_CODE = 1001;
    private static final String TAG = "H5LocationManager";
    /**
     * Held weakly so the manager does not keep the activity alive; it is read only when a dialog
     * has to be shown.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Callback and origin are saved only when a runtime permission request is started, and
     * onRequestPermissionsResult answers them. A later prompt that also needs a request overwrites
     * them.
     */
    private GeolocationPermissions.Callback mCallback;
    private String mOrigin;

    public H5LocationManager(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }


    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        QGLog.d(TAG, "onGeolocationPermissionsShowPrompt");
        boolean isRetainAccept = SPUtil.getBoolean(AppUtil.getAppContext(), SP_NAME, RETAIN_ACCEPT, false);
        boolean isRetainReject = SPUtil.getBoolean(AppUtil.getAppContext(), SP_NAME, RETAIN_REJECT, false);
        if (isRetainAccept) {
            // The last argument false tells WebView not to retain the decision itself; persistence
            // is kept in the preference instead.
            callback.invoke(origin, true, false);
            return;
        } else if (isRetainReject) {
            callback.invoke(origin, false, false);
            return;
        }
        final Activity activity = mActivityWeakReference.get();
        Resources res = activity.getResources();
        // The inflated layout is used for its checkbox only. The checkbox starts ticked, so the
        // choice is remembered unless the user unticks it.
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_quit_force_promote, null);
        final COUICheckBox checkBox = dialog.findViewById(R.id.checkbox);
        checkBox.setText(R.string.location_warn_remember_pref);
        checkBox.setChecked(true);
        (new QGDialogBuilder(activity)).setView(dialog).setTitle(res.getString(R.string.location_warn_title)).setMessage(res.getString(R.string.location_warn_message, origin)).setPositiveButton(res.getString(R.string.location_warn_allow), (dialog1, which) -> {
            String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            // The runtime request is made only on API 23+ when both coarse and fine permissions
            // are missing; in every other case the page is granted at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(activity, perms[0]) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, perms[1]) != PackageManager.PERMISSION_GRANTED)) {
                mCallback = callback;
                mOrigin = origin;
                // The result reaches the activity's onRequestPermissionsResult, which must forward
                // it to this manager.
                ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
            } else {
                callback.invoke(origin, true, false);
            }
            // Saved as soon as Allow is pressed, before any runtime permission result is known.
            if (checkBox.isChecked()) {
                SPUtil.putBoolean(AppUtil.getAppContext(), SP_NAME, RETAIN_ACCEPT, true);
            }
        }).setNegativeButton(res.getString(R.string.location_warn_reject), (dialog12, which) -> {
            callback.invoke(origin, false, false);
            if (checkBox.isChecked()) {
                SPUtil.putBoolean(AppUtil.getAppContext(), SP_NAME, RETAIN_REJECT, true);
            }
        }).show();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            QGLog.d(TAG, " user choose " + Arrays.toString(grantResults) + " , for permission " + Arrays.toString(permissions));
            // Answers only when exactly two results came back and a prompt is pending. Both must
            // be granted: for example, results {GRANTED, DENIED} deny the page.
            if (permissions.length == 2 && grantResults.length == 2 && mCallback != null && !TextUtils.isEmpty(mOrigin)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mCallback.invoke(mOrigin, true, false);
                } else {
                    mCallback.invoke(mOrigin, false, false);
                }
            }
        }
    }
}
