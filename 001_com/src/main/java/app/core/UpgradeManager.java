/*
 * Process-wide facade over UpgradeSDK that checks for, downloads and tracks upgrades, by default
 * for this app's own package name. initSdk configures and initializes UpgradeSDK and is expected
 * to run before the other calls. startUpgrade runs a check, reports it to the status listener and
 * caches the UpgradeInfo under the package name; getCurrentUpgradeInfo and cancelCurrentDownload
 * read that cache. Every startDownload reuses one DownloadParam and overwrites its package name
 * each time.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;

import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.enums.ServerType;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.util.HashMap;

public class UpgradeManager {


    public static final int MODE_SILENT = 0X0;
    public static final int MODE_DIALOG = 0X1;

    public static final String FOREGROUND_NOTIFICATION_NAME = "Foreground Notification";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile UpgradeManager instance;
    public Context appContext;
    public String packageName;
    /**
     * Overwritten by each startUpgrade and read by retryUpgrade and by the callbacks set in
     * setStatusListener.
     */
    public int upgradeType = MODE_DIALOG;
    public File installRootDir;
    /**
     * Key is the package name; only startUpgrade's callback writes to it, and it may store null on
     * success or an empty UpgradeInfo after an exception.
     */
    public HashMap<String, UpgradeInfo> upgradeInfoCache;

    public DownloadParam downloader;
    public UpgradeRequest upgradeChecker;
    public UpgradeConfig2 config;
    public DownloadListener listener;
    public UpgradeRequest.DeviceIdentity paramsBuilder;
    public UpgradeListener2 statusListener;


    public UpgradeManager(Context context) {
        // Keeps the application context so that the singleton does not hold an Activity.
        appContext = context.getApplicationContext();
        upgradeInfoCache = new HashMap<>();

        packageName = ContextHelper.getPackageName(appContext);
        config = UpgradeConfig2.create();
        upgradeChecker = UpgradeRequest.create(null, null, null);
        downloader = DownloadParam.create(null, null, null);
        paramsBuilder = new UpgradeRequest.DeviceIdentity();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static UpgradeManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(appContext);
                }
            }
        }
        return instance;
    }

    public String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    /**
     * The body is empty, so this setting has no effect.
     */
    public void setForegroundEnabled(boolean open) {
    }

    /**
     * 设置下载监听
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
        // Also set on the shared DownloadParam, so the next startDownload reports to this
        // listener.
        downloader.setListener(listener);
    }


    /**
     * 获取下载监听
     */
    public DownloadListener getListener() {
        return listener;
    }

    public boolean startDownload(@NonNull String pkgName) {
        downloader.setPackageName(pkgName);
        return UpgradeSDK.instance.startDownload(downloader);
    }

    /**
     * 使用应用设置的monitor listener 启动下载任务。
     * 同 startDownload()
     */
    public boolean startDownload(Notification downloadNotification) {
        // The notification argument is ignored.
        return startDownload(packageName);
    }

    /**
     * 使用应用设置的monitor listener 启动下载任务。
     */
    public boolean startDownload() {
        return startDownload(packageName);
    }

    /**
     * 取消全部升级下载
     */
    public void cancelAllDownloads() {
        UpgradeSDK.instance.cancelAllDownload();
    }

    /**
     * 取消指定包名升级下载
     */
    public void cancelDownload(@NonNull String pkgName) {
        UpgradeSDK.instance.cancelDownload(pkgName);
    }

    /**
     * 取消当前升级下载
     */
    public void cancelCurrentDownload() {
        cancelDownload(packageName);
        if (listener != null) {
            // The listener is told after the cancel request and receives the cached info, which is
            // null if no check has completed for this package.
            listener.onUpgradeCancel(getCurrentUpgradeInfo());
        }
    }

    /**
     * 检查当前包名的更新，结果回调给状态监听并缓存.
     *
     * @param type 升级类型
     * @param installRootDir 安装根目录
     */
    public void startUpgrade(final int type, File installRootDir) {
        upgradeType = type;
        this.installRootDir = installRootDir;

        // This callback is separate from the one that setStatusListener puts on upgradeChecker; it
        // uses the type captured when startUpgrade was called.
        checkUpgrade(packageName, new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeInfo upgradeInfo) {

                if (getStatusListener(UpgradeManager.this) != null) {
                    boolean result =
                            (upgradeInfo != null && upgradeInfo.isUpgradeAvailable());
                    getStatusListener(UpgradeManager.this).onResult(type, result, upgradeInfo);
                }

                // Stores the result even when it is null, replacing any earlier entry for the
                // package.
                getUpgradeInfoCache(UpgradeManager.this).put(getPackageName(UpgradeManager.this), upgradeInfo);
            }

            @Override
            public void onError() {
                if (getStatusListener(UpgradeManager.this) != null) {
                    getStatusListener(UpgradeManager.this).onFailure(type);
                }
            }

            @Override
            public void onException(UpgradeException exception) {
                if (getStatusListener(UpgradeManager.this) != null) {
                    // An exception is reported through onProgress with the fixed code 10006, not
                    // through onFailure. An empty UpgradeInfo is cached, so getCurrentUpgradeInfo
                    // then returns a non-null value.
                    getStatusListener(UpgradeManager.this).onProgress(type, 10006);
                }

                getUpgradeInfoCache(UpgradeManager.this).put(getPackageName(UpgradeManager.this), new UpgradeInfo());
            }
        });
    }

    /**
     * 使用上次的参数重新检查更新
     */
    public void retryUpgrade() {
        // Before any startUpgrade this uses MODE_DIALOG and a null directory.
        startUpgrade(upgradeType, installRootDir);
    }

    /**
     * 检查更新需传对应包名
     */
    public void checkUpgrade(@NonNull String pkgName, @NonNull final UpgradeCallback callback) {
        // Each check builds a new request that carries the shared device identity; the
        // upgradeChecker field is not used here.
        UpgradeRequest checker = UpgradeRequest.create(pkgName, paramsBuilder, callback);
        UpgradeSDK.instance.checkUpgrade(checker);
    }

    /**
     * 设置下载的目标文件夹
     */
    public void checkUpgradeInDir(@NonNull String pkgName, File saveDir, @NonNull final UpgradeCallback callback) {
        // Changes the config object that initSdk passed to UpgradeSDK.init. The package name is
        // set on upgradeChecker, but the check itself runs with the new request built by
        // checkUpgrade.
        config.setDownloadDir(saveDir);

        upgradeChecker.setPackageName(pkgName);

        checkUpgrade(pkgName, callback);
    }

    /**
     * 获取默认包名升级请求缓存
     */
    public UpgradeInfo getCurrentUpgradeInfo() {
        return upgradeInfoCache.get(packageName);
    }

    /**
     * 是否当前包名正在下载
     */
    public boolean isCurrentDownloading() {
        return UpgradeSDK.instance.isDownloading(packageName);
    }

    /**
     * 是否指定包名正在下载
     */
    public boolean isDownloading(@NonNull String pkgName) {
        return UpgradeSDK.instance.isDownloading(pkgName);
    }

    /**
     * 设置检查更新状态监听
     */
    public void setStatusListener(final UpgradeListener2 listener) {
        this.statusListener = listener;
        // A null listener clears the field but leaves the previous callback on upgradeChecker.
        if (listener == null) {
            return;
        }

        upgradeChecker.setCallback(new UpgradeCallback() {
            @Override
            public void onSuccess(UpgradeInfo upgradeInfo) {
                boolean result =
                        (upgradeInfo != null && upgradeInfo.isUpgradeAvailable());
                listener.onResult(getUpgradeType(UpgradeManager.this), result, upgradeInfo);
            }

            @Override
            public void onError() {
                listener.onFailure(getUpgradeType(UpgradeManager.this));
            }

            @Override
            public void onException(UpgradeException exception) {
                // A null exception is reported as -1.
                listener.onProgress(getUpgradeType(UpgradeManager.this), exception == null ? -1 : exception.getErrorCode());
            }
        });
    }

    /**
     * These static accessors are how the anonymous callbacks read this manager's state.
     */
    public static int getUpgradeType(UpgradeManager mgr) {
        return mgr.upgradeType;
    }

    public static UpgradeListener2 getStatusListener(UpgradeManager mgr) {
        return mgr.statusListener;
    }

    public static HashMap getUpgradeInfoCache(UpgradeManager mgr) {
        return mgr.upgradeInfoCache;
    }

    public static String getPackageName(UpgradeManager mgr) {
        return mgr.packageName;
    }

    /**
     * 初始化SDK配置
     */
    public void initSdk(boolean debug, int type) {
        config.setDebug(debug)
              .setServerType(type == 1 ? ServerType.SERVER_TEST : ServerType.SERVER_NORMAL);
        UpgradeSDK.instance.init(appContext, config);
    }

    @Deprecated
    public int getLegacyVersion() {
        return 0;
    }

    /**
     * 设置 openid 和 imei
     */
    public void setDeviceIds(String openId, String imei) {
        // Updates the shared identity that every later checkUpgrade request carries.
        paramsBuilder.setOpenId(openId).setImei(imei);
    }

    /**
     * 设置 OpenId提供者
     */
    public void setOpenIdProvider(NameProvider openIdProvider) {
        paramsBuilder.setOpenIdProvider(openIdProvider);
    }

    /**
     * 升级包名
     */
    public void setPackageName(String name) {
        // Changes the default package used by the no-argument startDownload, startUpgrade, the
        // cache lookups and isCurrentDownloading; entries cached under the old name remain.
        packageName = name;
    }
}
