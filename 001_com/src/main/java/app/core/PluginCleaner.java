/*
 * Reports plugins to a PluginInfoCallback and deletes invalid plugin files. clean reports the
 * built-in plugins from assets, then scans the private plugins_v3 directory. It then walks that
 * directory's top-level files again. Files that are empty, that PluginInfo.build cannot parse, or
 * whose info fails match() are collected and deleted after the walk; the others are reported to
 * the callback.
 */
package app.core;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.HashSet;

/**
 * 引擎文件清理
 */
public class PluginCleaner {

    public static final void clean(Context context, PluginRegistry.PluginInfoCallback callback) {
        BuiltinPluginLoader.loadFromAssets(context, callback);

        File pluginDir = context.getDir("plugins_v3", Context.MODE_PRIVATE);
        PluginScanner.scan(context, pluginDir, callback);

        HashSet<File> ignoreFiles = new HashSet<>();
        // Deletion waits until the listing has been walked, so the directory is not changed while
        // its file array is iterated.
        collectStaleFiles(pluginDir, callback, ignoreFiles);

        for (File f : ignoreFiles) {
            f.delete();
        }
        ignoreFiles.clear();
    }

    public static final void collectStaleFiles(File pluginDir, PluginRegistry.PluginInfoCallback callback, HashSet<File> ignore) {
        File[] files = pluginDir.listFiles();
        // listFiles returns null when the path is not a readable directory; then nothing is
        // collected or reported.
        if (files == null) {
            return;
        }

        // Subdirectories are skipped, so files inside them are never examined.
        for (File f : files) {
            if (!f.isDirectory()) {
                if (f.length() <= 0) {//remove invalid file
                    // With a null ignore set, invalid files are passed over without being
                    // collected, and only valid plugins are reported.
                    if (ignore != null) {
                        ignore.add(f);
                    }
                } else {
                    PluginInfo info = PluginInfo.build(f);
                    if (info == null) {//remove invalid file
                        if (ignore != null) {
                            ignore.add(f);
                        }
                    } else {
                        if (!info.match()) {//remove not match file
                            if (ignore != null) {
                                ignore.add(f);
                            }
                        } else {
                            callback.onPluginFound(info);
                        }
                    }
                }
            }
        }
    }

}
