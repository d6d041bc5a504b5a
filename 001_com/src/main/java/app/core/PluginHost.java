/*
 * Static facade over a single PluginCore. init builds and initializes it, publishes its plugin
 * manager and loader into the Factory and Factory2 static fields, and then runs HostInitializer.
 * The other methods forward to pluginCore or its parts, so they need init to have run first; until
 * then pluginCore is null and they throw NullPointerException. launchProxyActivity finishes the
 * calling activity, checks each PluginIntent field and forwards the request to the plugin client's
 * activity launcher.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.i.Factory;
import com.qihoo360.i.Factory2;
import com.qihoo360.i.IModule;
import com.qihoo360.loader2.PluginLibraryInternalProxy;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class PluginHost {

    public static Context appContext;

    public static PluginCore pluginCore;

    /**
     * register custom module
     */
    public static final void registerModule(String name, Class<? extends IModule> cls, IModule impl) {
        pluginCore.registerModule(name, cls, impl);
    }

    public static final void startPlugins() {
        pluginCore.startPlugins();
    }

    public static final void stopPlugins() {
        pluginCore.stopPlugins();

    }

    public static final void dumpState(final FileDescriptor fd, final PrintWriter pw, final String[] args) {
        pluginCore.dump(fd, pw, args);
    }

    public static final void launchProxyActivity(final Activity from, final Intent intent) {
        // Finishing comes first, so the source activity closes even when a check below fails and
        // nothing is launched.
        from.finish();

        PluginIntent pi;
        String packageName, clzName, pluginName, action;
        int launchMode, launchCount;

        try {
            pi = new PluginIntent(intent);

            packageName = pi.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                Logger6.logError("", "" + intent);
                return;
            }

            clzName = pi.getClassName();
            if (TextUtils.isEmpty(clzName)) {
                Logger6.logError("", "" + intent);
                return;
            }

            pluginName = pi.getPluginName();
            if (TextUtils.isEmpty(pluginName)) {
                Logger6.logError("", "" + intent);
                return;
            }

            action = pi.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger6.logError("", "" + intent);
                return;
            }

            launchMode = pi.getLaunchMode();
            if (!PluginEnvironment.isValidLaunchMode(launchMode)) {
                Logger6.logError("", "" + launchMode + "" + intent);
                return;
            }

            launchCount = pi.getLaunchCount();
            // Counts 0 to 9 pass. The count is raised by one and stored on the PluginIntent before
            // forwarding, so 9 is stored as 10, a value this check would refuse.
            if (launchCount < 0 || launchCount >= 10) {
                Logger6.logError("", "" + launchCount);
                return;
            }

            launchCount++;

            pi.setLaunchCount(launchCount);

            pluginCore.pluginClient.activityLauncher.forward(from, intent, packageName, clzName, pluginName, action, launchMode);
        } catch (Throwable e) {
            Logger6.logException("", "" + e.getMessage(), e);
        }
    }

    public static final Context getAppContext() {
        return appContext;
    }

    public static final PluginLibraryInternalProxy getPluginLoader() {
        return pluginCore.pluginLoader;
    }

    public static final PluginManager getPluginManager() {
        return pluginCore.pluginManager;
    }

    public static final void init(Application app) {
        // The context is set before PluginEnvironment and PluginCore are set up, and the Factory
        // fields are assigned only after pluginCore.init, so the getters hand out initialized
        // parts.
        setAppContext(app);

        PluginEnvironment.init(app);

        pluginCore = new PluginCore(app);

        pluginCore.init();

        //保存到静态字段
        Factory.sPluginManager = PluginHost.getPluginManager();

        Factory2.sPLProxy = PluginHost.getPluginLoader();

        HostInitializer.init(app);
    }

    public static final Class<?> loadPluginClass(String className, boolean allowFallbackToHost) {
        return pluginCore.loadClass(className, allowFallbackToHost);
    }

    public static final void setAppContext(Context appContext) {
        PluginHost.appContext = appContext;
    }

    public static void stopService2(Intent intent) throws RemoteException {
        // A RemoteException from the service server reaches the caller.
        pluginCore.pluginClient.fetchServiceServer().stopService(intent, null);
    }

}
