package com.heytap.mspsdk.core.crash;

import app.core.v100800.StartupHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.heytap.mspsdk.log.MspLog;

import org.brivirel.common.utils.FrescoUtils;

/**
 * Runnable whose work is picked by type, so one class can be queued on the shared executor for
 * three jobs.
 */
public final class CrashTask implements Runnable {
    /**
     * 0- clear crash records
     * 1- start StartupHelper
     * other- initialize Fresco
     */
    public final int type;
    public final Context context;

    /**
     * 构造方法
     *
     * @param context context
     * @param type    0- clear crash records 1- start StartupHelper other- initialize Fresco
     */
    public CrashTask(final Context context, final int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                try {
                    // apply() writes in the background, so the keys may still be on disk briefly after
                    // run() returns.
                    SharedPreferences.Editor editor = context.getApplicationContext()
                            .getSharedPreferences("sp_common_file", Context.MODE_PRIVATE).edit();
                    editor.remove("key_version_code");
                    editor.remove("key_version_name");
                    editor.remove("key_crash_count");
                    editor.remove("key_launch_count");
                    editor.remove("key_process_name");
                    editor.apply();
                } catch (Exception e) {
                    // Failures are logged only and never reach the caller.
                    MspLog.e("AppCrashManager", e);
                }
                break;
            case 1:
                StartupHelper.instance.start(context);
                break;
            default:
                long currentTimeMillis = System.currentTimeMillis();
                FrescoUtils.initialize(context);
                // Logs Fresco start-up time in milliseconds.
                Log.d("FrescoUtils", "initialize use " + (System.currentTimeMillis() - currentTimeMillis));
                break;
        }
    }
}
