/*
 * Keeps a placeholder service alive briefly for launch ids 0 to 3. startWorker maps the id to one
 * of four empty subclasses, starts it, and posts stopService on the main handler 10,000 ms later.
 * Other ids do nothing. The services do no work: they log creation and destruction, refuse
 * binding, and ask not to be restarted.
 */
package com.nearme.instant.quickgame.game;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nearme.play.sdk.utils.HandlerUtil;

public class FastLaunchWorker extends Service {

    public static final String TAG = "HapGameClient";

    /**
     * 启动launchId对应的Worker服务，10秒后停止
     */
    public static void startWorker(final Context context, int launchId) {
        Class<?> worker = null;
        // Ids outside 0 to 3 leave worker null, so nothing is started or scheduled.
        switch (launchId) {
            case 0:
                worker = Worker0.class;
                break;
            case 1:
                worker = Worker1.class;
                break;
            case 2:
                worker = Worker2.class;
                break;
            case 3:
                worker = Worker3.class;
                break;
            default:
                break;
        }
        if (worker != null) {
            Log.d(TAG, "startService fast launcher worker, launchId=" + launchId);
            final Intent intent = new Intent(context, worker);
            context.startService(intent);
            // The stop reuses the same Intent, so it targets the same worker class that was
            // started.
            HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "stop Worker Service");
                    context.stopService(intent);
                }
            }, 10 * 1000L);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, getClass().getSimpleName() + " Service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, getClass().getSimpleName() + " Service onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    /**
     * Separate subclasses give each launch id its own component, since starting an already-running
     * Service class reuses its single instance.
     */
    public static class Worker0 extends FastLaunchWorker {
    }

    public static class Worker1 extends FastLaunchWorker {
    }

    public static class Worker2 extends FastLaunchWorker {
    }

    public static class Worker3 extends FastLaunchWorker {
    }
}
