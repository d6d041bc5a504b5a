/*
 * Handles clicks in the menu dialog built by MenubarProvider.showMenu. Position 0 creates a
 * shortcut, but only when none exists and no forbidden window is active. Scan previews are blocked
 * with a toast. On Android O+ launchers without custom-dialog support the shortcut is made in a
 * background CreateShortcutTask; otherwise a confirmation dialog is shown whose buttons and cancel
 * call back into the provider. Position 1 stores the debug toggle and schedules ExitTask to end
 * the process. The package-private fields are read by CreateShortcutTask.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.nearme.instant.common.utils.ToastUtil;
import com.nearme.instant.platform.R;
import com.nearme.instant.runtime.PanelCustomDialogBuilder;

import java.util.Timer;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.IconUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class ShortcutClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final AppInfo appInfo;
    final String pkgName;
    final String appName;
    /**
     * Target debug mode chosen by showMenu, applied when the debug item is clicked.
     */
    final boolean debugEnabled;
    final MenubarProvider provider;


    public ShortcutClickListener(MenubarProvider provider,Context context, String pkgName, AppInfo appInfo, String appName, boolean debugEnabled) {
        this.provider = provider;
        this.context = context;
        this.pkgName = pkgName;
        this.appInfo = appInfo;
        this.appName = appName;
        this.debugEnabled = debugEnabled;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0:
                // Continues only when no shortcut exists and the stored forbidden-until time in
                // epoch milliseconds is not in the future: stored 1000 with now 2000 passes,
                // stored 3000 blocks.
                if (!provider.shortcutExists(context, pkgName, "") && MMKVUtil.getInstance().getShortcutForbiddenSevenDay(pkgName)<= System.currentTimeMillis()) {
                    // A stored scan-preview version id stops the click here; the toast string is
                    // looked up by name at runtime.
                    if(!TextUtils.isEmpty(MMKVUtil.getInstance().getScanPreviewRpkVerId(pkgName))) {
                        ToastUtil.showQuickToast(context,context.getResources().getIdentifier("tips_shortcut_not_support_on_scan_preview","string",context.getPackageName()));
                        return;
                    }
                    // On API 26+ with a launcher lacking custom-dialog support, no confirmation
                    // dialog is shown and creation runs on the shared thread pool.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ShortcutManager.isCustomDialogSupportedLauncher(context)) {

                        CreateShortcutTask createShortcutTask = new CreateShortcutTask(this);
                        createShortcutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else {
                        final PanelCustomDialogBuilder dialogBuilder = new PanelCustomDialogBuilder(context);

                        COUIAlertDialogBuilder shortcutDialog = dialogBuilder.
                                createShortcutDialog(org.brivirel.platform.R.string.dlg_shortcut_ok,
                                        org.brivirel.platform.R.string.dlg_shortcut_cancel,
                                        (dialog1, which1) -> onShortcutConfirm(context,appInfo,pkgName,dialog1,which1),
                                        true);
                        // Dismiss and cancel both drop the configuration listener, and cancel also
                        // records a rejection; because a cancelled dialog is then dismissed,
                        // removeConfigurationChanged can run twice.
                        shortcutDialog.setOnDismissListener( dialog1 -> removeConfigurationListener(dialogBuilder,dialog1));
                        shortcutDialog.setOnCancelListener(dialog1 -> onShortcutCancel(dialogBuilder,pkgName,dialog1));

                        dialogBuilder.setPackageName(pkgName);
                        dialogBuilder.initShortcutView(context.getString(org.brivirel.platform.R.string.dlg_shortcut_title),
                                context.getString(org.brivirel.features.R.string.dlg_shortcut_message, appName),
                                IconUtils.getIconBitmapWithCorner(context, HapEngine.getInstance(pkgName).getResourceManager().getIconUri(), 36.0F),
                                appName);
                        // show() returns the dialog, which the builder keeps so it can react to
                        // configuration changes until they are removed.
                        dialogBuilder.setConfigurationChanged(shortcutDialog.show());

                        RuntimeStatisticsHelper.getDefault().recordShortcutPromptShow(pkgName, "menu");
                    }
                }
                break;
            case 1 :
                // The toast names the mode being switched to, and the mode is stored before the
                // process exits.
                ToastUtil.showQuickToast(context,debugEnabled ? R.string.toast_open_debug : R.string.toast_close_debug);
                DebugModeHelper.setDebugMode(appInfo.getPackage(), debugEnabled);
                 //退出当前应用
                final Timer timer = new Timer();
                // Fires once after EXIT_DELAY_MS, 2000 ms, on the timer's own thread.
                timer.schedule(new ExitTask(this), MenubarProvider.EXIT_DELAY_MS);

                break;
        }
    }

    /**
     * The positive button creates the shortcut through the provider; any other button counts as a
     * rejection, with the debug flag false.
     */
    private void onShortcutConfirm(Context context, AppInfo appInfo, String pkgName, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            provider.createShortcut(context, appInfo, "menu");
        } else {
            provider.recordReject(pkgName, false, "menu");
        }
    }

    private void onShortcutCancel(PanelCustomDialogBuilder builder,String pkgName, DialogInterface dialog) {
        builder.removeConfigurationChanged();
        provider.recordReject(pkgName, false, "menu");
    }

    private static void removeConfigurationListener(PanelCustomDialogBuilder builder, final DialogInterface dialogInterface) {
        builder.removeConfigurationChanged();
    }

}
