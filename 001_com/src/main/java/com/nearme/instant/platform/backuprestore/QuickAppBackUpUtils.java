/*
 * Runs the shortcut restore through one shared instance. registerRestoreEnd stores the restored
 * shortcut data and registers a receiver for the restore-end broadcast. When that broadcast
 * arrives, startShortcutService launches ShortcutService with the data and the app name, and the
 * receiver is then removed. The restoreShortcut flag means only one launch happens until the flag
 * is reset, even though QuickAppRestoreEndService also calls startShortcutService when it is
 * bound.
 */
package com.nearme.instant.platform.backuprestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.shortcut.ShortcutService;

public class QuickAppBackUpUtils {

    private final String TAG = "QuickAppBackUpUtils";

    private static final String EXTRA_MULTIPLE_SOURCE = "multiple_source";

    private static final String EXTRA_APP_NAME = "app_name";

    /**
     * Created once in the static initializer, so getInstance always returns this same object and
     * all callers share its fields.
     */
    private static QuickAppBackUpUtils mInstance = new QuickAppBackUpUtils();

    /**
     * Guards startShortcutService. It becomes true after a start call that does not throw, becomes
     * false on an exception, and can be reset by setRestoreShortcut.
     */
    private boolean restoreShortcut = false;

    private int shortcutCount = 0;

    /**
     * Stays null until registerRestoreEnd gets a non-empty array, so a startShortcutService call
     * that comes first sends a null multiple_source extra.
     */
    private String[] mContent;

    private RestoreEndReceiver restoreEndReceiver;

    private QuickAppBackUpUtils() {
    }

    /**
     * Clearing the field lets a later registerRestoreEnd build and register a new receiver.
     */
    private void unRegisterRestoreEnd() {
        if (restoreEndReceiver != null) {
            AppUtil.getAppContext().unregisterReceiver(restoreEndReceiver);
            restoreEndReceiver = null;
        }
    }

    /**
     * Null or empty content is logged and ignored, with no state changed. A second call while the
     * receiver is still registered replaces mContent but does not register a second receiver.
     */
    public void registerRestoreEnd(String[] content) {

        if (content == null || content.length == 0) {
            LogUtility.e(TAG, "content is empty");
            return;
        }

        mContent = content;
        shortcutCount = mContent.length;

        LogUtility.w(TAG, "onRestore, shortcutCount =" + shortcutCount);

        if (restoreEndReceiver == null) {
            restoreEndReceiver = new QuickAppBackUpUtils.RestoreEndReceiver();
            IntentFilter filter = new IntentFilter();
            // Either of these two action names ends the restore and triggers the same handling.
            filter.addAction("oplus.intent.action.change.over.restore.end");
            filter.addAction("coloros.intent.action.change.over.restore.end");
            // RECEIVER_EXPORTED is passed as the receiver flags on API 26 and above; older
            // releases only have the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtil.getAppContext().registerReceiver(restoreEndReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                AppUtil.getAppContext().registerReceiver(restoreEndReceiver, filter);
            }
        }

    }

    /**
     * An inner, non-static class, so onReceive can reach the outer instance's fields and methods.
     * It starts the service before unregistering, so each registration fires at most once.
     */
    public class RestoreEndReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtility.w(TAG, "RestoreEndReceiver receive");
            startShortcutService();
            unRegisterRestoreEnd();
        }
    }

    public void startShortcutService() {
        LogUtility.w(TAG, "startShortcutService");
        try {
            // A start has already gone through, so later calls return here until
            // setRestoreShortcut(false).
            if (restoreShortcut) {
                LogUtility.w(TAG, "startShortcutService cancel of restoreShortcut");
                return;
            }

            Intent intent = new Intent(AppUtil.getAppContext(), ShortcutService.class);
            intent.putExtra(EXTRA_MULTIPLE_SOURCE, mContent);
            intent.putExtra(EXTRA_APP_NAME, AppUtil.getApplicationName());

            // From API 26, background apps must start services with startForegroundService, and
            // the started service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtil.getAppContext().startForegroundService(intent);
            } else {
                AppUtil.getAppContext().startService(intent);
            }

            // Set only after the start call returns normally. If it throws, the catch leaves the
            // flag false so a later call can retry.
            restoreShortcut = true;
        } catch (Exception e) {
            LogUtility.e(TAG, "startShortcutService fail", e);
            restoreShortcut = false;
        }

    }

    public static QuickAppBackUpUtils getInstance() {
        return mInstance;
    }

    /**
     * Passing false allows another launch. Passing true stops any further launches.
     */
    public void setRestoreShortcut(boolean result) {
        restoreShortcut = result;
    }

}
