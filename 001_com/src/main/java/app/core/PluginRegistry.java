/*
 * Keeps a process-wide map from each plugin's package name, and also from its alias when one is
 * set, to its PluginInfo. The locking methods synchronize on the map itself and then go through
 * putInfo or removeInfo, which expect that lock to be held already. A plugin can be added after a
 * config block check, replaced only when the stored entry allows it, removed, or added in bulk
 * from a map's values. getAllPlugins does not read this map; it delegates to PluginListSource.
 */
package app.core;

import android.text.TextUtils;

import com.qihoo360.loader2.d;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    // Keyed by package name and, when set, also by alias
    public static final HashMap<String, PluginInfo> plugins = new HashMap<>();

    /** Hears of each plugin found (built in, scanned or in the plugin directory). */
    public interface PluginInfoCallback {
        void onPluginFound(PluginInfo info);
    }

    public static final void registerIfNotBlocked(PluginInfo plugin) {
        synchronized (plugins) {
            if (!RePlugin.getConfig().b().isPluginBlocked(plugin)) {
                putInfo(plugin);
            }
        }
    }

    public static final void replaceIfAllowed(PluginInfo plugin) {
        synchronized (plugins) {
            // The lookup uses getName() while keys are package names and aliases, so a replacement
            // happens only when the name equals a stored key; an absent entry adds nothing.
            PluginInfo current = plugins.get(plugin.getName());
            if (current != null && current.canReplaceForPn(plugin)) {
                putInfo(plugin);
            }
        }
    }

    public static final void unregisterIfPresent(PluginInfo plugin) {
        synchronized (plugins) {
            // The presence test is by name, but removal drops both the package-name key and the
            // alias key.
            if (plugins.get(plugin.getName()) != null) {
                removeInfo(plugin);
            }
        }
    }

    public static final PluginInfo getPlugin(String name) {
        synchronized (plugins) {
            return plugins.get(name);
        }
    }

    public static final List<PluginInfo> getAllPlugins() {
        return PluginListSource.getPlugins(false);
    }

    public static final void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    public static final void registerAll(Map<String, d> pluginMap) {
        synchronized (plugins) {
            for (d plugin : pluginMap.values()) {
                // Unlike registerIfNotBlocked, these entries skip the blocked-plugin check.
                putInfo(plugin.a_5);
            }
        }
    }

    // Callers hold the lock on plugins
    public static void putInfo(PluginInfo plugin) {
        plugins.put(plugin.getPackageName(), plugin);
        // A null or empty alias is skipped, so no blank key is stored; an alias equal to another
        // plugin's package name overwrites that entry.
        if (!TextUtils.isEmpty(plugin.getAlias())) {
            plugins.put(plugin.getAlias(), plugin);
        }
    }

    // Callers hold the lock on plugins
    public static void removeInfo(PluginInfo plugin) {
        plugins.remove(plugin.getPackageName());
        plugins.remove(plugin.getAlias());
    }
}
