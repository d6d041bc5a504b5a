/*
 * A service that calls stopSelf on every bind or start and does no other work. ComponentLauncher
 * is a launch callback that accepts every intent and asks for a launcher id. It turns that id into
 * a concrete service class through the CompatComponentProvider, then starts the intent as a
 * service on the io executor.
 */
package org.brivirel.launch;

import app.core.ComponentClassProvider;
import app.core.IntentPathResolver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;

@ComponentCompatAnnotation
public class PreLauncherService extends Service {
    /**
     * Holds the simple name of the base class, even in subclasses, and serves as the log tag in
     * getClassName.
     */
    public static String serviceName = PreLauncherService.class.getSimpleName();

    public static String getServiceName() {
        return serviceName;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no binder is handed to the client.
        stopSelf();
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    public static class ComponentLauncher implements LaunchUtils.LaunchCallback {

        @Override
        public boolean respond(Intent intent) {
            // Every intent is accepted by this callback.
            return true;
        }

        @Override
        public String getPath(Intent intent) {
            return IntentPathResolver.getReferrer(this, intent);
        }

        @Override
        public String getPackage(Intent intent) {
            return "";
        }

        @Override
        public boolean needLauncherId() {
            return true;
        }

        @Override
        public String getClassName(int launcherId) {
            Context context =
                    org.brivirel.runtime.Runtime.getInstance().getContext();
            // The returned class depends on launcherId; the provider is looked up by the key
            // "CompatComponentProvider" and cast to ComponentClassProvider.
            Class<?> clazz = ((ComponentClassProvider)ProviderManager.getDefault().getProvider("CompatComponentProvider"))
                    .getComponentClass(context, PreLauncherService.class, launcherId);
            LogUtility.w(getServiceName(),
                    "launcherId: " + launcherId + " class: " + clazz.getSimpleName());
            // Returns the fully qualified name, not the simple name that was logged.
            return clazz.getName();
        }

        @Override
        public void launch(final Context context, final Intent intent) {
            // Starts the service off the caller's thread, so launch returns before startService
            // runs; any Throwable is only printed and never reaches the caller.
            Executors.io().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        context.startService(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
