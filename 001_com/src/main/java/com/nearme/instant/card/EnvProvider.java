/*
 * Exposes a content provider that is used only through doCall, to read the stored backend
 * environment index or switch it between 0 (release host) and 1 (test host). Every call first
 * passes the Binder caller UID to SystemPermissionUtil. A switch request resolves a target index
 * from the extras or from a name, persists it through switchEnv and MMKVUtil, and replies with the
 * resulting index. When the index actually changed and the caller asked for a restart,
 * requestAppRestart arranges a relaunch of the launch activity and then kills the process after a
 * short delay. The query, type, insert, update and delete methods do nothing and return null or 0.
 */
package com.nearme.instant.card;

import app.core.SystemPermissionUtil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;

import java.util.Locale;

import org.brivirel.AbstractContentProvider;
import org.brivirel.bridge.storage.MMKVUtil;

public class EnvProvider extends AbstractContentProvider {

    public static final String TAG = "EnvProvider";
    private static final String ENV_PROD = "prod";
    private static final String ENV_TEST = "test";
    private static final long KILL_DELAY_MS = 700L;
    private static final long RESTART_ALARM_DELAY_MS = 1200L;

    public static final String METHOD_SWITCH_ENV = "switch_env";
    public static final String METHOD_GET_ENV = "get_env";

    public static final String KEY_CHANGED = "changed";
    /**
     * Holds the same string as EXTRA_ENV_INDEX, so a reply reports the index under the same key a
     * request uses to send it.
     */
    public static final String KEY_ENV_INDEX = "env_index";
    public static final String KEY_ERROR = "error";

    public static final String EXTRA_ENV_NAME = "env_name";
    public static final String EXTRA_ENV_INDEX = "env_index";
    public static final String EXTRA_RESTART = "restart";

    public static final String HOST_TEST = "http://env-test.example";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor doQuery(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    /**
     * Binder.getCallingUid reflects the remote caller only while an incoming IPC is being handled,
     * so the check runs first; a rejected caller gets a null Bundle. Names other than the two
     * handled methods go to the base class.
     */
    @Override
    public Bundle doCall(String method, String arg, Bundle bundle) {
        if (!SystemPermissionUtil.isCallerAllowed(getContext(), Binder.getCallingUid())) {
            LogUtility.w(TAG, "doCall: verify fail");
            return null;
        }
        Log.d(TAG, "doCall: " + method);
        if (METHOD_SWITCH_ENV.equals(method)) {
            return handleSwitchEnv(arg, bundle);
        } else if (METHOD_GET_ENV.equals(method)) {
            return handleGetEnv();
        }

        return super.doCall(method, arg, bundle);
    }

    /**
     * Uses the same keys as a switch reply, with changed always false.
     */
    private Bundle handleGetEnv() {
        Bundle result = new Bundle();
        result.putBoolean(KEY_CHANGED, false);
        result.putInt(KEY_ENV_INDEX, MMKVUtil.getInstance().getEnvIndex());
        return result;
    }

    private Bundle handleSwitchEnv(String arg, Bundle bundle) {
        // An explicit index in the extras takes priority; -1 means "not given", so the name lookup
        // below runs when the key is absent or negative.
        int targetIndex = -1;
        if (bundle != null && bundle.containsKey(EXTRA_ENV_INDEX)) {
            targetIndex = bundle.getInt(EXTRA_ENV_INDEX, -1);
        }
        if (targetIndex < 0) {
            // With a non-null bundle the name comes only from EXTRA_ENV_NAME and arg is ignored;
            // arg is read only when no bundle was sent. Example: bundle null and arg " Test " maps
            // to 1.
            String envName = bundle != null ? bundle.getString(EXTRA_ENV_NAME) : arg;
            targetIndex = mapNameToIndex(envName);
        }

        Bundle result = new Bundle();
        // Only 0 and 1 are accepted. Anything else, such as -1 from an unknown name or an explicit
        // index of 5, returns changed=false with an error text and the unchanged current index.
        if (targetIndex != 0 && targetIndex != 1) {
            result.putBoolean(KEY_CHANGED, false);
            result.putString(KEY_ERROR, "input env name is invalid");
            result.putInt(KEY_ENV_INDEX, MMKVUtil.getInstance().getEnvIndex());

            return result;
        }

        // Compared before writing, so a request for the already active environment reports
        // changed=false and can never trigger a restart.
        boolean changed = MMKVUtil.getInstance().getEnvIndex() != targetIndex;
        if (changed) {
            Log.d(TAG, "switch_env request index=" + targetIndex + ", arg=" + arg);
            switchEnv(targetIndex);
        }
        result.putBoolean(KEY_CHANGED, changed);
        // Read again after switchEnv so the reply shows the persisted value rather than only the
        // requested one.
        result.putInt(KEY_ENV_INDEX, MMKVUtil.getInstance().getEnvIndex());

        // Restart is opt-in through the extras, so a call without a bundle never restarts. The
        // kill in requestAppRestart is only posted with a delay, so this method still returns its
        // result.
        boolean restart = bundle != null && bundle.getBoolean(EXTRA_RESTART, false);
        if (changed && restart) {
            requestAppRestart();
        }

        return result;
    }

    /**
     * Matching ignores case and surrounding whitespace: "PROD" gives 0, " test" gives 1, and null
     * or any other text gives -1. Locale.ROOT keeps the lowercasing independent of the device
     * locale.
     */
    private int mapNameToIndex(String name) {
        if (name == null) {
            return -1;
        }
        String normalized = name.trim().toLowerCase(Locale.ROOT);
        if (ENV_PROD.equals(normalized)) {
            return 0;
        }
        if (ENV_TEST.equals(normalized)) {
            return 1;
        }

        return -1;
    }

    /**
     * Tries to relaunch through an elapsed-realtime alarm, and also starts the activity directly
     * where an exact alarm is unavailable or refused. alarmScheduled records whether any alarm was
     * set, so that a final direct start covers every failure path. The process kill is posted
     * whatever happened above.
     */
    private void requestAppRestart() {
        boolean alarmScheduled = false;
        Context context = null;
        Intent launch = null;

        try {
            context = getContext().getApplicationContext();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            if (launch == null) {
                LogUtility.w(TAG, "restart: launch is null, try direct start");
            }

            if (am != null && launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for
                // this launch intent; FLAG_IMMUTABLE is added from API 23 on.
                int flags = PendingIntent.FLAG_CANCEL_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, flags);
                // Example: a request at t fires the alarm at t+1200 ms while the kill below runs
                // at t+700 ms, so the relaunch comes about 500 ms after this process is gone.
                // Elapsed realtime is not shifted by wall-clock changes.
                final long triggerTime = SystemClock.elapsedRealtime() + RESTART_ALARM_DELAY_MS;

                try {
                    // From API 31, canScheduleExactAlarms chooses between an exact alarm and an
                    // inexact alarm with an immediate direct start. The inner API 23 check is
                    // always true on this path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (am.canScheduleExactAlarms()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
                            } else {
                                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
                            }
                            alarmScheduled = true;
                        } else {
                            LogUtility.w(TAG, "exact alarm not allowed, use inexact + direct start fallback");
                            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
                            alarmScheduled = true;
                            // 兜底：直接再拉一次
                            tryDirectStart(context, launch);
                        }
                    } else {
                        am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
                        alarmScheduled = true;
                    }
                } catch (SecurityException se) {
                    // A refused exact alarm is retried as an inexact one backed by a direct start.
                    // If that set call throws as well, the outer catch handles it and
                    // alarmScheduled stays false.
                    LogUtility.w(TAG, "exact alarm denied, fallback to inexact + try direct start", se);
                    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
                    alarmScheduled = true;
                    // 兜底再拉一次
                    tryDirectStart(context, launch);
                } catch (Throwable t) {
                    // alarmScheduled stays false here, so the direct start after the outer try
                    // still runs.
                    LogUtility.e(TAG, "schedule restart failed", t);
                }
            } else {
                LogUtility.w(TAG, "restart: am or launch is null, try direct start");
                tryDirectStart(context, launch);
            }
        } catch (Throwable t) {
            // Reached when the application context or launch intent could not be obtained. Either
            // may still be null, and tryDirectStart then does nothing.
            LogUtility.e(TAG, "requestAppRestart outer failed", t);
        }

        // 如果前面两种都没走到，最后再兜底一次拉起尝试
        if (!alarmScheduled) {
            LogUtility.w(TAG, "restart skipped: alarm not scheduled, try direct start again");
            tryDirectStart(context, launch);
        }

        // 稍后自杀，让进程按 Alarm 或上面的 try 再拉起来
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // killProcess and System.exit end this process. An alarm already set survives, because
            // AlarmManager keeps it in the system.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }, KILL_DELAY_MS);
    }

    /**
     * Persists the index together with its base host, writing the index first. An equal or
     * unsupported index leaves both stored values untouched.
     */
    public static void switchEnv(int newEnvIndex) {
        final int oldEnvIndex = MMKVUtil.getInstance().getEnvIndex();
        if (newEnvIndex == oldEnvIndex) {
            return;
        }

        switch (newEnvIndex) {
            case 0:
                MMKVUtil.getInstance().setEnvIndex(newEnvIndex);
                // The release host is taken from UrlConfig at the moment of the switch.
                MMKVUtil.getInstance().setEnvUrl(UrlConfig.getHostRelease());
                break;
            case 1:
                MMKVUtil.getInstance().setEnvIndex(newEnvIndex);
                MMKVUtil.getInstance().setEnvUrl(HOST_TEST);
                break;
            default:
                LogUtility.w(TAG, "unsupported index=" + newEnvIndex + ", keep current=" + oldEnvIndex);
                return;
        }
    }

    @Nullable
    @Override
    public String doGetType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri doInsert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int doDelete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int doUpdate(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    // 直拉兜底
    private void tryDirectStart(Context context, Intent launch) {
        // Returns without action when requestAppRestart could not obtain the context or launch
        // intent. A failed start is logged and swallowed so the restart flow continues to the
        // kill.
        if (context == null || launch == null) return;

        try {
            context.startActivity(launch);
        } catch (Throwable t) {
            LogUtility.e(TAG, "direct start failed", t);
        }
    }
}
