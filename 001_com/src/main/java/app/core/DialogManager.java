package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.brivirel.platform.R;

/**
 * The dialogs a web app's root view shows over the app: a script error, and the app asking for a
 * newer platform than this one (its only button closes the app).
 */
public class DialogManager {
    private final Activity activity;
    private final WebAppInfo appInfo;

    public DialogManager(Activity activity, WebAppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public void showExceptionDialog(Exception e) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(appInfo != null ? appInfo.getName() : null)
                .setMessage(String.valueOf(e))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showIncompatibleDialog() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.loading_fail_message_incompatible_platform)
                .setCancelable(false)
                .setPositiveButton(R.string.unsupport_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
