/*
 * Sends statistics to the provider registered under the key "SkyEyeProvider", looking it up again
 * on every call; when none is registered, each report is dropped without error. The launch and
 * event reports first require the package to be on the static whitelist, then send the type or
 * command with the package name appended. The platform, plain event and database reports skip that
 * check.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

import org.brivirel.runtime.ProviderManager;

/**
 * Forwards statistics to the registered SkyEyeProvider, if there is one.
 */
public class SkyEyeStats {
    /**
     * Shared by every instance. Filled once when the class is initialised.
     */
    public static List<String> whitelist = new LinkedList<String>();
    /**
     * reportLaunchIfAllowed joins its type and package directly, so passing LAUNCH_PREFIX with
     * package p reports "launch:p".
     */
    public static final String LAUNCH_PREFIX = "launch:";
    public static final String PLATFORM_PREFIX = "platform:";

    static {
        // packages whose launches and events are reported
        whitelist.add("com.sina.weibo.quickapp");
        // Five package names are added once, in the static initializer. Lookups use List.contains,
        // so matching is exact and case-sensitive, and a null package never matches.
        whitelist.add("com.douyu.quickapp");
        whitelist.add("com.VIP.VIPQuickAPP");
        whitelist.add("com.dangdang.quickapp");
        whitelist.add("com.wifi.quickapp.reader.free");
    }

    public SkyEyeStats() {
    }

    /**
     * Reports the string unchanged, with no whitelist check.
     */
    public static void reportPlatform(String platform) {
        SkyEyeProvider provider = (SkyEyeProvider) ProviderManager.getDefault().getProvider("SkyEyeProvider");
        if (provider != null) {
            provider.report(platform);
        }
    }

    public static void reportLaunchIfAllowed(String type, final String pkg) {
        if(!whitelist.contains(pkg)){
            return;
        }

        SkyEyeProvider provider = (SkyEyeProvider) ProviderManager.getDefault().getProvider("SkyEyeProvider");
        if (provider != null) {
            provider.report(type + pkg);
        }
    }

    public static void reportEventIfAllowed(String cmd, final String pkg) {
        if(!whitelist.contains(pkg)){
            return;
        }

        SkyEyeProvider provider = (SkyEyeProvider) ProviderManager.getDefault().getProvider("SkyEyeProvider");
        if (provider != null) {
            provider.reportEvent(cmd + pkg);
        }
    }

    /**
     * Sends the command as given, without the whitelist check or a package suffix.
     */
    public static void reportEvent(String cmd) {
        SkyEyeProvider provider = (SkyEyeProvider) ProviderManager.getDefault().getProvider("SkyEyeProvider");
        if (provider != null) {
            provider.reportEvent(cmd);
        }
    }

    /**
     * Passes the database object itself to the provider rather than a string.
     */
    public static void reportDatabase(SQLiteDatabase db) {
        SkyEyeProvider provider = (SkyEyeProvider) ProviderManager.getDefault().getProvider("SkyEyeProvider");
        if (provider != null) {
            provider.reportDatabase(db);
        }
    }
}
