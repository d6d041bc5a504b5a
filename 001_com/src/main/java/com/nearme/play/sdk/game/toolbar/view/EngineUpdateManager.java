/*
 * Builds and shows an engine update dialog that can't be dismissed by back or outside taps. Its
 * body shows the update's version, size in MB and description from EngineUpdateController, and its
 * three buttons pass the user's choice back to that controller. The constructor builds the dialog
 * once. showEngineUpdateDialog shows it and can send a show event, and onNightModeChange rebuilds
 * and reshows it while it is on screen. alertDialog, builder and mWindow belong to the current
 * dialog and are replaced together whenever it is rebuilt.
 */
package com.nearme.play.sdk.game.toolbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LineHeightSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.heytap.game.instant.platform.proto.common.ApkUpdateInfo;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.game.toolbar.EngineUpdateController;
import com.nearme.play.sdk.stat.StatMgr;

import java.text.DecimalFormat;

public class EngineUpdateManager {

    private static final String ACTION_CANCEL = "cancel";
    private Context mContext;
    /**
     * The current dialog, which the onShow listener reads back, so it must be assigned before
     * show() is called.
     */
    private AlertDialog alertDialog;
    /**
     * Window of the current dialog, used by hideNavigationBar; it must be refreshed whenever
     * alertDialog is replaced, or the flags would go to a dismissed dialog's window.
     */
    private Window mWindow;
    /**
     * Builder of the current dialog, kept so showEngineUpdateDialog can call updateViewAfterShown
     * on it after each show().
     */
    private QGDialogBuilder builder;

    /**
     * Result of networkStatus: NULL covers no active network and also a network that is
     * disconnected or is neither Wi-Fi nor mobile.
     */
    public enum NETWORK {
        NULL,
        WIFI,
        DATA
    }

    public EngineUpdateManager(@NonNull Context context, int themeResId) {
        mContext = context;
        // createDialog assigns alertDialog itself as well. The window is taken from this first
        // dialog and is refreshed when onNightModeChange rebuilds it.
        alertDialog = createDialog();
        mWindow = alertDialog.getWindow();
    }

    /**
     * Inflates the dialog body and fills it at once when the controller already holds update info;
     * otherwise it registers a listener that fills it when the info arrives.
     */
    private View createDailogContentView() {
        View dialogContentView =
                LayoutInflater.from(mContext).inflate(R.layout.engine_update_layout, null);
        TextView pkgInfoTv = dialogContentView.findViewById(R.id.pkg_info_tv);
        TextView updateDescTv = dialogContentView.findViewById(R.id.update_desc_tv);
        String updateDescFormat = mContext.getResources().getString(R.string.eg_update_update_desc);
        String pkgInfoFormat = mContext.getResources().getString(R.string.eg_update_package_version);
        ApkUpdateInfo updateInfo = EngineUpdateController.INSTANCE.getApkUpdateInfo();
        if (updateInfo != null) {
            // Size goes through getHumanSize, so 1572864 bytes shows as "1.5 MB" in the version
            // line.
            String humanSize = getHumanSize(updateInfo.getSize());
            pkgInfoTv.setText(String.format(pkgInfoFormat, updateInfo.getVersionName(), humanSize));
            String updateDesc = updateInfo.getUpdateDesc();
            // A null or empty description leaves the description view as the layout defines it; it
            // is made visible only when text is set.
            if (updateDesc != null && !updateDesc.isEmpty()) {
                String format = String.format(updateDescFormat, updateDesc);
                SpannableString spannableString = new SpannableString(format);
                // Only a line starting at offset 0, that is the first line of the formatted text,
                // gets 20 extra pixels of descent and bottom, which adds space below it.
                LineHeightSpan lineHeightSpan = new LineHeightSpan() {
                    @Override
                    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                        if (start == 0) {
                            fm.descent += 20;
                            fm.bottom += 20;
                        }
                    }
                };
                spannableString.setSpan(lineHeightSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                updateDescTv.setVisibility(View.VISIBLE);
                updateDescTv.setText(spannableString);
            }
        } else {
            // With no info yet, the text is filled later by this callback. Unlike the branch
            // above, it always makes the description view visible, whatever updateDesc holds.
            EngineUpdateController.INSTANCE.setUpdateInfoListener((versionName, size, updateDesc) -> {
                String s = String.format(pkgInfoFormat, versionName, getHumanSize(size));
                String format = String.format(updateDescFormat, updateDesc);
                SpannableString spannableString = new SpannableString(format);
                LineHeightSpan lineHeightSpan = new LineHeightSpan() {
                    @Override
                    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                        if (start == 0) {
                            fm.descent += 20;
                            fm.bottom += 20;
                        }
                    }
                };
                spannableString.setSpan(lineHeightSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // post queues the view updates onto the view's UI thread, so they are applied
                // there whichever thread calls the listener.
                pkgInfoTv.post(() -> {
                    pkgInfoTv.setText(s);
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(spannableString);
                });
            });
        }

        return dialogContentView;
    }

    /**
     * Assigns both builder and alertDialog and returns the dialog. It also re-inflates the body,
     * so resources are resolved again on each rebuild.
     */
    private AlertDialog createDialog() {
        builder = new QGDialogBuilder(mContext);
        alertDialog = builder.setTitle(R.string.eg_update_dlg_title)
                .setCancelable(false)
                .setView(createDailogContentView()).setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        QGLog.d("update---->", "setOnShowListener");
                        // Runs on every show, including the reshow after a night-mode rebuild.
                        hideNavigationBar();
                        if (alertDialog != null) {
                            Button neutralBtn = alertDialog.findViewById(android.R.id.button1);
                            if (neutralBtn != null) {
                                // The button1 view is shown on mobile data or with no usable
                                // network, and hidden on Wi-Fi.
                                NETWORK networkStatus = networkStatus();
                                if (networkStatus == NETWORK.DATA || networkStatus == NETWORK.NULL) {
                                    neutralBtn.setVisibility(View.VISIBLE);
                                } else {
                                    neutralBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                })
                .setPositiveButton(R.string.eg_update_dlg_update_later, (dialog, which) -> {
                    // The positive button calls upgrade(true) and shows the
                    // eg_update_by_wlan_toast message.
                    EngineUpdateController.INSTANCE.upgrade(true);
                    String update_by_wlan_toast = mContext.getString(R.string.eg_update_by_wlan_toast);
                    Toast.makeText(mContext, update_by_wlan_toast, Toast.LENGTH_SHORT).show();
                }).setNeutralButton(R.string.eg_update_dlg_update_now, (dialog, which) -> {
                    // The neutral button calls upgrade(false) and shows the
                    // eg_update_add_to_background_toast message.
                    EngineUpdateController.INSTANCE.upgrade(false);
                    String s = mContext.getString(R.string.eg_update_add_to_background_toast);
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                }, true).setNegativeButton(R.string.update_dialog_cancel, (dialog, which) -> {
                    // The negative button only reports the click; because the dialog is not
                    // cancelable, these buttons are the only way out of it.
                    EngineUpdateController.INSTANCE.reportUpdateDialogClicked(mContext, "cancel", ACTION_CANCEL);
                }).create();
        return alertDialog;
    }

    private int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Divides the byte count by 1048576 (2^20) and keeps at most two decimals, so 5767168 becomes
     * "5.5 MB" and 5242880 becomes "5 MB".
     */
    private String getHumanSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(size / 1048576.0d) + " MB";
    }

    /**
     * Rebuilds only a dialog that is on screen, so resources are re-resolved for the new mode; a
     * hidden dialog is left as it is.
     */
    public void onNightModeChange() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
            createDialog();
            // Refreshed here because hideNavigationBar in the new dialog's onShow reads mWindow.
            mWindow = alertDialog.getWindow();
            // Passes false so that the rebuild does not send a second show event.
            showEngineUpdateDialog(false);
        }
    }

    private void hideNavigationBar() {
        // Hides the navigation and status bars in sticky immersive mode, in which a swipe shows
        // the bars only briefly before they hide again.
        int uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mWindow.getDecorView().setSystemUiVisibility(uiFlag);
    }

    private NETWORK networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager manager = ((TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // No active network maps to NULL, as does any network that fails both checks below.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NETWORK.NULL;
        }
        int type = networkInfo.getType();
        boolean connected = networkInfo.isConnected();
        if (connected && type == ConnectivityManager.TYPE_WIFI) {//wifi
            return NETWORK.WIFI;
        } else if (connected && type == ConnectivityManager.TYPE_MOBILE) {//移动数据
            return NETWORK.DATA;
        }
        return NETWORK.NULL;
    }

    //上报更新弹框显示
    private void reportUpdateDialogShow(Context context) {
        // Sends one show event with fixed ids; it is called only from showEngineUpdateDialog when
        // report is true.
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001").add("mod_id", "10").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "check_updates").send();

    }

    public void showEngineUpdateDialog(boolean report) {
        // Does nothing once the hosting activity is finishing, so the dialog is never shown over a
        // closing window.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Returns without showing anything when no dialog has been built.
        if (alertDialog == null) return;
        alertDialog.show();
        if (builder != null) {
            builder.updateViewAfterShown();
        }
        // The show event is reported only if the dialog actually came on screen.
        if (alertDialog.isShowing()) {
            QGLog.d("EngineUpdateManager", "showEngineUpdateDialog, " + alertDialog + " report = " + report);
            if (report) {
                reportUpdateDialogShow(mContext);
            }
        }
    }

}
