/*
 * Runs the app's self-upgrade flow on one shared instance that holds the application context.
 * startUpdateCheck can throttle the check, sets up the upgrade SDK and the identity provider,
 * records the check, then runs checkForUpdate on a background transaction. The check result goes
 * to UpgradeHelper as an upgrade flag and version code, and then to the optional checkListener. On
 * Wi-Fi it also leads, through scheduleDownload and CtaManager, to startDownload. startDownload
 * installs a download listener that forwards rising progress, success and failure to
 * downloadListener, in place of the constructor's listener, which only logs.
 */
package app.core;

import android.content.Context;

import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.enums.ServerType;
import com.heytap.upgrade.model.UpgradeInfo;
import com.nearme.instant.R;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;
import com.nearme.instant.utils.DeviceUtils;
import com.nearme.transaction.BaseTransaction;

import java.io.File;

import org.brivirel.net.NetworkStateUtil;

public class ConfigManager2 {

    public static final String TAG = "UpdateManager";
    public static final int ACTION_CHECK = 1;
    public static final int ERROR_UNKNOWN = -1;
    public static final int STATUS_NETWORK_UNAVAILABLE = 2;
    public static final int UPGRADE_TYPE_APP = 1;

    /**
     * Equals 86,400,000 ms, which fits well inside int range.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public static volatile ConfigManager2 INSTANCE;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton keeps no
     * Activity alive.
     */
    public Context context;
    /**
     * The constructor and startDownload each pass a download listener to this manager through
     * setListener.
     */
    public UpgradeManager upgradeManager;
    /**
     * Optional; when it is null, check results are only logged and persisted.
     */
    public UpgradeListener checkListener;
    /**
     * 下载监听
     */
    public DownloadListener3 downloadListener;
    /**
     * 最近一次下载好的升级包的进度
     */
    public int downloadProgress;
    /**
     * When this is null, checkForUpdate falls back to the context's cache directory.
     */
    public File downloadDir;

    /**
     * Installs a listener that only logs, so download callbacks that arrive before startDownload
     * are still recorded.
     */
    public ConfigManager2(Context context) {
        this.context = context.getApplicationContext();
        upgradeManager = UpgradeManager.getInstance(this.context);
        upgradeManager.setListener(new DownloadListener() {
            @Override
            public void onUpdateDownloadProgress(int progress, long size) {
                LogUtility.w(TAG, "onUpdateDownloadProgress:" + progress);
            }

            @Override
            public void onDownloadSuccess(File file) {
                LogUtility.w(TAG, "onDownloadSuccess:" + file.getName());
            }

            @Override
            public void onDownloadFail(int statusCode) {
                LogUtility.w(TAG, "onDownloadFail:" + statusCode);
            }

            @Override
            public void onStartDownload() {
                LogUtility.w(TAG, "onStartDownload");
            }

            @Override
            public void onPauseDownload() {
                LogUtility.w(TAG, "onPauseDownload");
            }

            @Override
            public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
                LogUtility.w(TAG, "onUpgradeCancel");
                // A cancel can arrive without upgrade info, so the details are logged only when it
                // is present.
                if (upgradeInfo != null) {
                    LogUtility.w(TAG, "onUpgradeCancel:upgradeInfo=" + upgradeInfo.getUpgradeFlag()
                            + "," + upgradeInfo.getVersionCode() + "," + upgradeInfo.getVersionName());
                }
            }
        });
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static ConfigManager2 getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ConfigManager2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigManager2(context);
                }
            }
        }
        return INSTANCE;
    }

    public void cancelUpdate() {
        upgradeManager.cancelCurrentDownload();
    }

    /**
     * When isWifi is true, the check is skipped unless UpgradeHelper.shouldCheckUpdate allows it;
     * when false, the check always proceeds.
     */
    public void startUpdateCheck(boolean isWifi) {
        if (isWifi && !UpgradeHelper.shouldCheckUpdate(context)) {
            return;
        }
        initUpgradeSdk(context);
        configureIdentity();
        // The check is recorded before the background task runs, so it counts whatever the outcome
        // of the check.
        UpgradeHelper.recordCheck(context);
        // checkForUpdate runs off the calling thread; the transaction returns null because it has
        // no result of its own.
        DelayedTaskScheduler.execute6(new BaseTransaction<Object>() {
            @Override
            public Object onTask() {
                checkForUpdate();
                return null;
            }
        });

    }

    /**
     * check 检测更新
     */
    public final void checkForUpdate() {
        // The status listener is set before startUpgrade, so callbacks from this check reach it.
        upgradeManager.setStatusListener(new UpgradeListener2() {
            @Override
            public void onFailure(int type) {
                LogUtility.w(TAG, "onStartCheck: " + type);
            }

            @Override
            public void onResult(int type, boolean state, UpgradeInfo upgradeInfo) {
                LogUtility.w(TAG, "onCompleteCheck: " + type + "--" + state);
                if (upgradeInfo != null) {
                    LogUtility.w(TAG, "onCheckComplete:upgradeInfo=" + upgradeInfo.getUpgradeFlag()
                            + "," + upgradeInfo.getVersionCode() + "," + upgradeInfo.getVersionName());
                }
                // Only a true state with non-null info counts as an available upgrade; any other
                // result stores flag 1 and version code 0.
                if (state && upgradeInfo != null) {
                    StatisticsHelper.getInstance().reportEvent2000();
                    new StringBuilder().append("onCompleteCheck: ").append(upgradeInfo.getUpgradeFlag());
                    UpgradeHelper.saveUpgradeFlag(context, upgradeInfo.getUpgradeFlag());
                    UpgradeHelper.saveVersionCode(context, upgradeInfo.getVersionCode());
                    // Wi-Fi is checked again at result time, not taken from startUpdateCheck's
                    // argument; on other networks no download starts and code 2 is reported.
                    if (NetworkStateUtil.isWifi()) {
                        scheduleDownload();
                    } else {
                        StatisticsHelper.getInstance()
                                .reportCodeEvent2002(STATUS_NETWORK_UNAVAILABLE);
                    }
                } else {
                    UpgradeHelper.saveUpgradeFlag(context, 1);
                    UpgradeHelper.saveVersionCode(context, 0);
                }
                // The listener is told in every outcome, after the values have been persisted.
                if (checkListener != null) {
                    checkListener.onCheckResult(type, state, upgradeInfo);
                }
            }

            @Override
            public void onProgress(int type, int errCode) {
                LogUtility.w(TAG, "onCheckError:upgradeType=" + type + ",code=" + errCode);
                downloadProgress = 0;
                UpgradeHelper.saveUpgradeFlag(context, 1);
                UpgradeHelper.saveVersionCode(context, 0);
                if (checkListener != null) {
                    checkListener.onCheckFailed(type, errCode);
                }
            }
        });
        // ACTION_CHECK (1) asks the manager to check; the directory is downloadDir if set,
        // otherwise the cache directory.
        upgradeManager.startUpgrade(ACTION_CHECK, (downloadDir != null) ? downloadDir : context.getCacheDir());
    }

    public final void scheduleDownload() {
        // Runs startDownload through CtaManager.execute instead of calling it directly.
        CtaManager.getInstance().execute(this::startDownload);
    }

    public void setCheckListener(UpgradeListener listener) {
        this.checkListener = listener;
    }

    /**
     * 初始化升级 SDK
     *
     * @param context
     */
    public final void initUpgradeSdk(Context context) {
        // Debug is turned off and the normal server type is chosen before the SDK is initialised.
        UpgradeConfig2 config = UpgradeConfig2.create();
        config.setDebug(false);
        config.setServerType(ServerType.SERVER_NORMAL);
        UpgradeSDK.instance.init(context, config);
    }

    public void startDownload() {
        // Reset to zero so the first positive progress report gets past the filter in
        // onUpdateDownloadProgress.
        downloadProgress = 0;
        upgradeManager.setListener(new DownloadListener() {

            public void onUpdateDownloadProgress(int progress, long downloadSize) {
                new StringBuilder().append("onUpdateDownloadProgress: ").append(progress).append(" - ").append(downloadSize);
                // Drops reports that do not increase: after 40, a repeat of 40 or a 35 is ignored,
                // while 41 is stored and forwarded.
                if (downloadProgress >= progress) {
                    return;
                }
                downloadProgress = progress;
                //更新界面进度数据
                if (downloadListener != null) {
                    downloadListener.onProgress(progress, downloadSize);
                }
            }

            public void onDownloadSuccess(File path) {
                new StringBuilder().append("onDownloadSuccess: ").append(path.getAbsolutePath());
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess(path);
                }
            }

            public void onDownloadFail(int errorCode) {
                LogUtility.w(TAG, "onDownloadFail: " + errorCode);
                String errorMsg;
                // Codes 21 and 23 both show the no-enough-space text, 22 shows the MD5 text, and
                // any other code is reported as ERROR_UNKNOWN (-1) with the generic failure text.
                switch (errorCode) {
                    case 21://存储空间不足
                        StatisticsHelper.getInstance().reportCodeEvent2002(21);
                        errorMsg = context.getString(R.string.upgrade_no_enough_space);
                        break;
                    case 22:
                        StatisticsHelper.getInstance().reportCodeEvent2002(22);
                        errorMsg = context.getString(R.string.upgrade_error_md5);
                        break;
                    case 23:
                        StatisticsHelper.getInstance().reportCodeEvent2002(23);
                        errorMsg = context.getString(R.string.upgrade_no_enough_space);
                        break;
                    default:
                        StatisticsHelper.getInstance().reportCodeEvent2002(ERROR_UNKNOWN);
                        errorMsg = context.getString(R.string.upgrade_dialog_download_fail);
                        break;
                }
                // The toast appears even when no downloadListener is set.
                ToastUtil.showQuickToast(context, errorMsg);
                if (downloadListener != null) {
                    downloadListener.onDownloadFail();
                }
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onPauseDownload() {
            }

            @Override
            public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
                LogUtility.w(TAG, "onUpgradeCancel: ");
            }
        });
        // The forwarding listener is installed before the download starts, so its first callbacks
        // are not missed.
        upgradeManager.startDownload();
    }

    public void resumeDownload() {
        // Calls initSdk with true and UPGRADE_TYPE_APP (1); it does not install a listener, so
        // callbacks go to the last one set.
        upgradeManager.initSdk(true, UPGRADE_TYPE_APP);
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setDownloadListener(DownloadListener3 downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void configureIdentity() {
        upgradeManager.setDeviceIds("", "");
        // The id is fetched from DeviceUtils each time getName is called, not once at setup.
        NameProvider openIdProvider = new NameProvider() {
            @Override
            public String getName() {
                String openId = DeviceUtils.getDuid();
                new StringBuilder().append("getOpenIdSync: ").append(openId);
                return openId;
            }
        };
        upgradeManager.setOpenIdProvider(openIdProvider);
    }


}
