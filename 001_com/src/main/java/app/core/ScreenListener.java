/*
 * Listens for screen-off broadcasts and for an in-app event broadcast on behalf of one package.
 * register installs one receiver for both actions. Screen-off calls the stored ScreenOffCallback,
 * and ACTION_EVENT goes to handleEvent. After an optional targetEvent filter, handleEvent either
 * clears the package from ActivityNavigator and finishes the task, or only finishes the task.
 * Finishing happens only when context is an Activity. unregister removes the receiver and swallows
 * any failure.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

public class ScreenListener {
    public static final String ACTION_EVENT = "com.nearme.instant.action.EVENT";
    public static final String EXTRA_PKG = "pkg";
    public static final String EXTRA_EVENT = "event";
    public static final String EVENT_CLEAN_DATA = "CLEAN_DATA";
    public static final String EVENT_CLOSE_QUICK_APP = "CLOSE_QUICK_APP";
    public static final String TAG = "ScreenListener";
    public Context context;

    public ScreenReceiver receiver;

    /**
     * Package this listener acts for; it is compared with the broadcast's pkg extra.
     */
    public String pkgName;

    /**
     * When non-empty, only an event equal to it is handled. The two-argument constructor leaves it
     * null, so every event passes.
     */
    public String targetEvent;

    public ScreenOffCallback callback;

    public interface ScreenOffCallback {
        void onScreenOff();
    }

    public ScreenListener(Context context, String pkgName, String targetEvent) {
        this.context = context;
        receiver = new ScreenReceiver();
        this.pkgName = pkgName;
        this.targetEvent = targetEvent;
    }

    public ScreenListener(Context context, String pkgName) {
        this.context = context;
        receiver = new ScreenReceiver();
        this.pkgName = pkgName;
    }

    public final void handleEvent(Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        // For example, with targetEvent CLOSE_QUICK_APP, a CLEAN_DATA event is logged and dropped.
        if (!TextUtils.isEmpty(targetEvent) && !TextUtils.equals(targetEvent, event)) {
            LogUtility.w(TAG, "handleEvent cancel:mTargetEvent=" + targetEvent + ",event=" + event);
            return;
        }
        if (TextUtils.equals(event, EVENT_CLEAN_DATA)) {
            handleCleanData(intent);
        } else if (TextUtils.equals(event, EVENT_CLOSE_QUICK_APP)) {
            handleCloseQuickApp(intent);
        }
    }

    public final void handleCleanData(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_PKG);
        // Needs an exact match, so a broadcast for another package is ignored, and so is one with
        // no pkg when pkgName is set. When both are null, nothing is cleared but the task is still
        // finished.
        if (!TextUtils.equals(pkgName, pkg)) {
            return;
        }
        if (!TextUtils.isEmpty(pkg)) {
            ActivityNavigator.getInstance(context).clearPackage(pkg);
        }
        if (context instanceof Activity) {
            LogUtility.w(TAG, "pkg -->" + pkg + "," + "finishAndRemoveTask");
            ((Activity) context).finishAndRemoveTask();
        }
    }

    public final void handleCloseQuickApp(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_PKG);
        // Skipped only when both names are non-empty and differ; a missing name on either side
        // still closes the task.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(pkgName) && !TextUtils.equals(pkgName, pkg)) {
            LogUtility.w(TAG, "handleEventCloseQuickApp: skip, target=" + pkg + " registered=" + pkgName);
            return;
        }
        if (context instanceof Activity) {
            LogUtility.w(TAG, "finishAndRemoveTask");
            ((Activity) context).finishAndRemoveTask();
        }
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    if (null != callback) {
                        callback.onScreenOff();
                    }
                } else if (ACTION_EVENT.equals(action)) {
                    handleEvent(intent);
                }
            }
        }
    }

    /**
     * A null callback keeps the previous one. Each call registers the receiver again, and on O and
     * later the overload with the RECEIVER_NOT_EXPORTED flag is used.
     */
    public void register(ScreenOffCallback callback) {
        if (null != callback) {
            this.callback = callback;
        }
        if (receiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(ACTION_EVENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    /**
     * A failure, such as unregistering a receiver that was never registered, is logged instead of
     * thrown.
     */
    public void unregister() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "unregister ScreenListener fail");
        }
    }
}
