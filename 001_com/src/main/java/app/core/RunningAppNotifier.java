/*
 * Announces, within this process only, which app package is running and which activity hosts it,
 * through a local broadcast carrying the package name and a ComponentName. A shared instance is
 * built from the runtime's context. The listen method wraps a callback in a receiver and registers
 * it. The receiver it returns must later be passed to unregisterReceiver to stop delivery.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.brivirel.runtime.Runtime;

public class RunningAppNotifier {
    public static final String ACTION_RUNNING_APP = "local.action.BROADCAST_RUNNING_APP";
    public static final String EXTRA_APP = "app";
    public static final String EXTRA_COMPONENT = "component";

    public Context context;
    public LocalBroadcastManager broadcastManager;

    public interface RunningAppListener {
        void onAppRunning(String appName, ComponentName componentName);
    }

    public static RunningAppNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized by getInstance, so Runtime must
         * already hold a context by then.
         */
        public static RunningAppNotifier INSTANCE = new RunningAppNotifier(
                Runtime.getInstance().getContext());

        private SingletonHolder() {}
    }

    public RunningAppNotifier(Context context) {
        this.context = context;
        // Local broadcasts stay inside this process. The manager is looked up once per notifier
        // and reused for sending, registering and unregistering.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void sendRunningApp(String packageName, Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(ACTION_RUNNING_APP);
        intent.putExtra(EXTRA_APP, packageName);
        // The component is built from this notifier's context, so its package is the host's own
        // package, not packageName.
        intent.putExtra(EXTRA_COMPONENT, new ComponentName(context, activityClazz));
        broadcastManager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastManager.registerReceiver(receiver, filter);
    }

    public BroadcastReceiver listen(RunningAppListener listener) {
        IntentFilter filter = new IntentFilter(ACTION_RUNNING_APP);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getStringExtra(EXTRA_APP);
                // Either extra can be null if some other sender used the same action without it.
                // The listener gets the values exactly as read.
                ComponentName componentName = intent.getParcelableExtra(EXTRA_COMPONENT);
                listener.onAppRunning(packageName, componentName);
            }
        };
        registerReceiver(receiver, filter);
        return receiver;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        broadcastManager.unregisterReceiver(receiver);
    }
}
