/*
 * Supplies two runtime utilities. freeze shows a confirmation dialog and records statistics for
 * the dialog and for each choice. On agreement it resets service state, clears caches and closes
 * all quick apps on an IO thread. startNotificationManagerActivity opens
 * NotificationManagerActivity with the package and name as extras.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nearme.instant.runtime.COUICustomDialogBuilder;
import com.nearme.instant.runtime.FlavorDifference;

import org.brivirel.bridge.UtilsProvider;
import org.brivirel.common.executors.Executors;
import org.brivirel.features.R;
import org.brivirel.notificationpage.NotificationManagerActivity;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class HapUtilsProvider implements UtilsProvider {
    /**
     * Extra keys under which startNotificationManagerActivity passes the package and the name.
     */
    public static final String KEY_RPK_PACKAGE = "rpkPackage";
    public static final String KEY_RPK_NAME = "rpkName";

    public HapUtilsProvider() {
    }

    @Override
    public void freeze(final Context context) {
        // A null context shows no dialog and records nothing.
        if (context == null) {
            return;
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // BUTTON_POSITIVE is handled as cancel and BUTTON_NEGATIVE as agree, so this
                // mapping must match how createAlertDialog assigns the agree and cancel labels;
                // the neutral button does nothing.
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        RuntimeStatisticsManager.getDefault().recordFreezeDialogCancle();

                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        RuntimeStatisticsManager.getDefault().recordFreezeDialogAgree();
                        // Reset and cache clearing run on the click thread before the dialog is
                        // dismissed; only closing the apps is moved to the IO executor.
                        QuickAppServiceState.reset();
                        CacheCleaner.clear();
                        dialog.dismiss();
                        // Looked up and cast before scheduling, so a provider of the wrong type
                        // fails here rather than on the IO thread.
                        final HistoryProvider provider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
                        Executors.io().execute(new Runnable() {
                            @Override
                            public void run() {
                                provider.closeAllQuickApps(context);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        // The message text depends on FlavorDifference.isDomestic(); the title and button labels
        // do not.
        new COUICustomDialogBuilder(context).createAlertDialog(
                context.getResources().getString(R.string.freeze_title),
                FlavorDifference.isDomestic() ? context.getResources().getString(R.string.freeze_message) : context.getResources().getString(R.string.freeze_message_oversea)
                , context.getResources().getString(R.string.freeze_agree)
                , context.getResources().getString(R.string.freeze_cancle),
                onClickListener, false, true).show();
        RuntimeStatisticsManager.getDefault().recordFreezeDialogShow();
    }

    @Override
    public void startNotificationManagerActivity(Context context, final String rpkPackage, final String rpkName, final String action) {
        Intent intent = new Intent(context, NotificationManagerActivity.class);
        intent.putExtra(KEY_RPK_PACKAGE, rpkPackage);
        intent.putExtra(KEY_RPK_NAME, rpkName);
        intent.setAction(action);
        context.startActivity(intent);
    }
}
