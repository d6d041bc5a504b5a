package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.play.utils.ZipUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.cache.CacheException;
import org.brivirel.common.executors.Executors;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.DistributionService;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;

/**
 * The install state of the quick apps, and their installs. A package is installed (state 2) while
 * its files lie in the store of installed apps (ApplicationContext), installing (1) while a scheduled install runs, else
 * 0. An install asks the "package" provider for the package's server info, downloads the package
 * through it (unless an update's download left its archive), unpacks it into the store and records it there. The package's listeners hear the
 * outcome on the main thread: status 0 once installed, else PreloadTask.FAIL with the provider's
 * result code (or the cache error's code).
 */
public class AppSettings2 {
    public static final String TAG = "AppSettings2";

    public interface InstallListener2 {
        void onInstallResult(String pkg, String subpackage, int statusCode, int errorCode);
    }

    private static final AppSettings2 INSTANCE = new AppSettings2();

    private final Map<String, List<InstallListener2>> listeners = new ConcurrentHashMap<>();
    private final Set<String> installing = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppSettings2 getInstance() {
        return INSTANCE;
    }

    public int getInstallState(String pkg) {
        if (new ApplicationContext(AppUtil.getAppContext(), pkg).getAppInfo() != null) {
            return 2;
        }
        return installing.contains(pkg) ? 1 : 0;
    }

    public void addInstallListener(InstallListener2 listener, String pkg, String subpackage) {
        listeners.computeIfAbsent(pkg, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeInstallListener(InstallListener2 listener, String pkg, String subpackage) {
        List<InstallListener2> list = listeners.get(pkg);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Installs the package off the caller's thread, unless an install of it is running. */
    public void scheduleInstall(final String pkg, final String subpackage, final Source source) {
        if (!installing.add(pkg)) {
            return;
        }
        Executors.io().execute(() -> {
            int code;
            try {
                code = install(pkg, subpackage, source);
            } finally {
                installing.remove(pkg);
            }
            final int errorCode = code;
            mainHandler.post(() -> {
                List<InstallListener2> list = listeners.get(pkg);
                if (list != null) {
                    for (InstallListener2 listener : list) {
                        listener.onInstallResult(pkg, subpackage, errorCode == 0 ? 0 : PreloadTask.FAIL, errorCode);
                    }
                }
            });
        });
    }

    /** 0 once the package is installed, else the provider's result code. */
    private int install(String pkg, String subpackage, Source source) {
        DistributionManager provider = ProviderManager.getDefault().getProvider(DistributionManager.PACKAGE_TYPE);
        Context context = AppUtil.getAppContext();
        File archive = AppEntry.getPackageFile(context, pkg, subpackage);
        try {
            DistributionMeta meta = provider.getPackageInfo(pkg);
            meta.source = source;
            // an update's download (RpkUpdateManager) may have left the archive already
            int code = archive.isFile() ? 0 : provider.createUpdateTask(meta, subpackage, archive.getPath()).getResultCode();
            if (code != 0) {
                return code;
            }
            if (!ZipUtils.unzip(archive, ApplicationContext.getResourceDir(context, pkg))
                    || new ApplicationContext(context, pkg).getAppInfo() == null) {
                return PreloadTask.FAIL;
            }
            provider.updateApp(pkg, subpackage, new DistributionService.XViewModel(0, 0, null, true), null);
            return 0;
        } catch (CacheException e) {
            LogUtility.e(TAG, "install " + pkg + " failed: " + e.getMessage());
            return e.getErrorCode();
        } catch (RuntimeException e) {
            LogUtility.e(TAG, "install " + pkg + " failed: " + e);
            return PreloadTask.FAIL;
        } finally {
            archive.delete();
        }
    }
}
