/*
 * Stand-in for RePlugin's plug-in core (PmBase, copied into app.core; RePlugin, a plugin framework not served by any
 * registry): no plug-in runs here. Modules are not kept, no plug-in starts, an activity or service of a plug-in is
 * never found, and a class comes only from the host (when the caller allows it).
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.qihoo360.i.IModule;
import com.qihoo360.loader2.PluginLibraryInternalProxy;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class PluginCore {
    public final PluginClient pluginClient = new PluginClient();
    public final PluginLibraryInternalProxy pluginLoader = new PluginLibraryInternalProxy();
    public final PluginManager pluginManager = new PluginManager();
    public final Context context;

    public PluginCore(Context context) {
        this.context = context;
    }

    public void init() {
    }

    public void registerModule(String name, Class<? extends IModule> cls, IModule impl) {
    }

    public void startPlugins() {
    }

    public void stopPlugins() {
    }

    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        pw.println("no plug-in framework");
    }

    public Class<?> loadClass(String className, boolean allowFallbackToHost) {
        if (!allowFallbackToHost) {
            return null;
        }
        try {
            return Class.forName(className, false, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static class PluginClient {
        public final ActivityLauncher activityLauncher = new ActivityLauncher();
        public final ServiceServer serviceServer = new ServiceServer();

        public ServiceServer fetchServiceServer() {
            return serviceServer;
        }
    }

    public static class ActivityLauncher {
        /** No plug-in activity is found: false. */
        public boolean forward(Activity from, Intent intent, String packageName, String className, String pluginName,
                String action, int launchMode) {
            return false;
        }
    }

    public static class ServiceServer {
        /** No plug-in service runs: 0 stopped. */
        public int stopService(Intent intent, Messenger client) {
            return 0;
        }
    }
}
