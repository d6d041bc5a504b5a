package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;

/** The store of installed apps: each package's installed files, data and cache. */
public class ActivityNavigator {
    private static volatile ActivityNavigator sInstance;

    private final Context mContext;

    private ActivityNavigator(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
    }

    public static ActivityNavigator getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ActivityNavigator.class) {
                if (sInstance == null) {
                    sInstance = new ActivityNavigator(context);
                }
            }
        }
        return sInstance;
    }

    /** The package's store; its app info is null while the package is not installed. */
    public ApplicationContext getCache(String pkg) {
        return new ApplicationContext(mContext, pkg);
    }

    /** The package as an entry of the store. */
    public AppEntry getAppEntry(String pkg) {
        return new AppEntry(getCache(pkg));
    }

    /** The package as an entry of the store, for the size of its installed files (StorageCleanUtil). */
    public AppEntry getStorage(String pkg) {
        return getAppEntry(pkg);
    }

    /** The installed packages, one entry each. */
    public List<AppEntry> getApps() {
        List<AppEntry> apps = new ArrayList<>();
        File[] dirs = ApplicationContext.getResourceDir(mContext, "").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                AppEntry entry = getAppEntry(dir.getName());
                if (dir.isDirectory() && entry.isReady()) {
                    apps.add(entry);
                }
            }
        }
        return apps;
    }

    /** True while the package is installed. */
    public boolean hasCache(String pkg) {
        return getCache(pkg).getAppInfo() != null;
    }

    /** Deletes the package's data and cache; the installed package stays. */
    public void clearPackage(String pkg) {
        getCache(pkg).clearData();
    }

    /** The package's first signature as the system records it, in Base64; "" when it has none (callers decode or send it as it is). */
    public String getSignature(String pkg) {
        Signature[] signatures = SignatureUtils.getSignatures(mContext, pkg);
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        return Base64.encodeToString(signatures[0].toByteArray(), Base64.NO_WRAP);
    }

    /** Finishes and removes the app's tasks (those whose launch intent names the package). */
    public void finishApp(String pkg) {
        ActivityManager manager = mContext.getSystemService(ActivityManager.class);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            Intent intent = task.getTaskInfo().baseIntent;
            if (intent != null && pkg.equals(intent.getStringExtra(org.brivirel.launch.RuntimeLauncher.EXTRA_APP))) {
                task.finishAndRemoveTask();
            }
        }
    }
}
