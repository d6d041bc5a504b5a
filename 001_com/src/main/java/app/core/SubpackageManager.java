package app.core;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.core.v100800.InputSource;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

/**
 * Which subpackages of the running web app have had their script run, and the script of the
 * subpackage a page lies in (the app.js in the subpackage's root folder).
 */
public class SubpackageManager {
    private static final String TAG = "SubpackageManager";
    private static final SubpackageManager INSTANCE = new SubpackageManager();
    private final Set<String> loadedRoots = ConcurrentHashMap.newKeySet();

    public static SubpackageManager getInstance() {
        return INSTANCE;
    }

    /** True when the page lies in a subpackage whose script has been handed out. */
    public boolean isLoaded(String pagePath) {
        if (pagePath == null) {
            return false;
        }
        for (String root : loadedRoots) {
            if (pagePath.startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    /** Null when the page lies in no subpackage or its script can't be read. */
    public String getPackageJs(Context context, String pkg, String pagePath) {
        AppInfo info = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        List<SubpackageInfo> subpackages = info != null ? info.getSubpackageInfos() : null;
        if (subpackages == null || pagePath == null) {
            return null;
        }
        for (SubpackageInfo subpackage : subpackages) {
            String root = subpackage.rootPath;
            if (root != null && !root.isEmpty() && pagePath.startsWith(root)) {
                String path = (root.endsWith("/") ? root : root + "/") + "app.js";
                InputSource source = new AppJsSource(context, pkg, path);
                String js = SourceFactory.getInstance().load(source);
                if (js.isEmpty()) {
                    Log.e(TAG, "No script in subpackage " + subpackage.getName());
                    return null;
                }
                loadedRoots.add(root);
                return js;
            }
        }
        return null;
    }
}
