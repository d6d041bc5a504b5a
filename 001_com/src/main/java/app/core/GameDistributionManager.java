/*
 * Drives the installation of an instant game and its sub-packages for a GameActivity, using the
 * GameDownloadManager singleton. startDistribution registers installListener and queues a
 * 60-second timeout message on GameDistributionHandler. A success result looks up the game's
 * GameInfo through IOUtil and runs the game. A failure schedules a delayed retry while retries
 * remain; otherwise it maps the error code to a load-page error or the platform update check.
 * loadGameSubPackage registers subPkgListener, which reports progress and outcome to the stored
 * sub-package handle.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.InstantGameHandle;
import com.nearme.instant.game.debugservice.utils.GamePackageUtils;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.statistics.Source;
import com.nearme.instant.game.stat.inter.GameStatisticInfoProvider;
import com.nearme.instant.game.utils.GameLoadSubpackageUtil;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.IOUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GameDistributionManager {

    public static final String TAG = "GameDistributionManager";

    /**
     * Wait before a failed install is retried via MSG_RETRY_INSTALL.
     */
    public static final long RETRY_DELAY_MS = 1000L;

    /**
     * Retries granted per startDistribution. installListener decrements the count on each failure,
     * so a game gets at most three attempts from failure reports.
     */
    public static final int DEFAULT_RETRY_COUNT = 2;

    /**
     * The timeout message carries the GameDistributionInfo; the retry message carries the package
     * name.
     */
    public static final int MSG_INSTALL_TIMEOUT = 1000;

    public static final int MSG_RETRY_INSTALL = 1001;

    public GameActivity activity;

    public GameDistributionHandler handler;

    /**
     * Reused by getDistributionInfo as long as the requested package stays the same.
     */
    public GameDistributionInfo cachedInfo;

    /**
     * Set by loadGameSubPackage and read by subPkgListener; only the most recent handle is held.
     */
    public InstantGameHandle.GameLoadSubpackageHandle subpackageHandle;

    /**
     * Install timeout in milliseconds; retryInstall uses the same value written as 60000L.
     */
    public final int installTimeoutMs = 60000;

    public int retryCount = 0;

    /**
     * Last percentage shown on the load page. The value -1 means nothing has been shown yet, and
     * it returns to -1 after 100 so the next install starts over.
     */
    public int progress = -1;

    public GameDistributionManager(GameActivity activity) {
        this.activity = activity;
        // The handler subclass calls Handler's no-argument constructor, so messages run on the
        // looper of the thread that builds this manager.
        this.handler = new GameDistributionHandler(this.activity, this);
        GameDownloadManager.getInstance();
    }

    /**
     * Receives results for full-game installs started by startDistribution and retryInstall.
     */
    public GameDownloadManager.DistributionListener installListener = new GameDownloadManager.DistributionListener() {


        @Override
        public void onProgress(GameDistributionInfo info, long now, long limit) {
            // The product is computed as a long, so large byte counts do not overflow. For
            // example, now=512 and limit=2048 gives 51200/2048 = 25. The limit must be non-zero,
            // since long division by zero throws.
            int now_progress = (int) ((now * 100) / limit);
            // Only a change in the whole percentage reaches the load page.
            if (progress != now_progress) {
                if (activity.getLoadPageProxy() == null) {
                    QGLog.e("GameDis-GameLoadPage", "splash loading is null");
                } else {
                    activity.getLoadPageProxy().setProgress(now_progress);
                }
                progress = now_progress;
            }
            if (progress == 100) {
                progress = -1;
            }
        }

        @Override
        public void onInstallResult(GameDistributionInfo info, int statusCode, int errorCode) {
            String pkg = info.getPackage();
            QGLog.d(TAG, "installStatusListener.installResult; pkg=" + pkg + ", statusCode=" + statusCode + ",errorCode=" + errorCode);
            // Results that arrive after the activity is finishing or destroyed are only logged.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Results for a package other than the activity's game are ignored.
                if (!TextUtils.equals(pkg, activity.gamePackage)) {
                    QGLog.d(TAG, "installStatusListener.installResult; Package is different: EXTRA_APP=" + pkg + ", pkg=" + activity.gamePackage);
                    return;
                }
                switch (statusCode) {
                    // Status 0 or 6 counts as success, 1 as still installing, and any other value
                    // as failure.
                    case 0:
                    case 6:
                        QGLog.d(TAG, "installStatusListener.installResult;; game install success");
                        onPackageInstallSuccess(info);
                        break;
                    case 1:
                        QGLog.d(TAG, "installStatusListener.installResult; game installing");
                        break;
                    default:
                        // Error 30214 inside the game-launch APK opens the update check instead of
                        // retrying or showing an error.
                        if (GamePackageUtils.isGameLaunchApk(AppUtil.getAppContext())
                                && errorCode == 30214) {
                            startCheckUpdate();
                        } else {
                            QGLog.d(TAG, "installStatusListener.installResult; game install fail : " + errorCode);
                            // Each failure uses up one retry. Removing pending retry messages
                            // first keeps at most one queued retry.
                            if (retryCount > 0 && activity.gamePackage.equals(pkg)) {
                                --retryCount;
                                QGLog.d(TAG, "installStatusListener.installResult; retry soon, leftCount=" + retryCount);
                                handler.removeMessages(MSG_RETRY_INSTALL);
                                Message retryMsg = handler.obtainMessage(MSG_RETRY_INSTALL, pkg);
                                handler.sendMessageDelayed(retryMsg, RETRY_DELAY_MS);
                            } else {
                                // With no retries left, the error code (not the status) is shown
                                // and the install is cancelled.
                                handleInstallError(info, errorCode);
                                GameDownloadManager.getInstance().cancelInstall(info);
                            }
                        }
                        break;
                }
            } else {
                QGLog.d(TAG, "installStatusListener.installResult; game activity is finished");
            }
        }

        @Override
        public void onPreviewLoaded(GameDistributionInfo info, GamePreviewInfo gamePreviewInfo) {
            // The statistics provider is initialised for the preview's package when it reports
            // needUpdate. The load page shows the name, icon and age level only for the activity's
            // own package, and only when both name and icon URL are non-empty.
            if (gamePreviewInfo != null) {
                GameStatisticInfoProvider statisticInfoProvider = (GameStatisticInfoProvider) GameProviderManager.getDefault().getProvider("GameStatisticInfoProvider");
                if (statisticInfoProvider.needUpdate(gamePreviewInfo.getPkg())) {
                    statisticInfoProvider.init(gamePreviewInfo.getPkg(), gamePreviewInfo.getName(), gamePreviewInfo.getAppId(), gamePreviewInfo.getVid());
                }
                if (activity.gamePackage.equals(info.getPackage())
                        && !TextUtils.isEmpty(gamePreviewInfo.getName())
                        && !TextUtils.isEmpty(gamePreviewInfo.getIconUrl())) {
                    String name = gamePreviewInfo.getName();
                    String iconUrl = gamePreviewInfo.getIconUrl();
                    if (activity.getLoadPageProxy() != null) {
                        activity.getLoadPageProxy().updateLoading(name, iconUrl);
                        activity.getLoadPageProxy().setAgeLevel(gamePreviewInfo.getAgeLevel());
                    }
                }
            }
        }
    };

    /** The platform's update check screen, as code 111 opens it. */
    public final void startCheckUpdate() {
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        // Does nothing when the platform ability provider is not registered.
        if (provider != null) {
            provider.startCheckUpdateActivity(activity, null);
        }
    }

    /**
     * Ends a failed install by cancelling the timeout and detaching installListener, then maps the
     * code. Codes 111 and 30102 open the update check, 1000 shows load-page error 102, 30101 shows
     * error 105, and any other code shows error 101. For example, the timeout's code 3 shows error
     * 101. Code 111 is checked before the load page, so it is the only code that still acts when
     * there is no load page.
     */
    public final void handleInstallError(GameDistributionInfo info, int statusCode) {
        handler.removeMessages(MSG_INSTALL_TIMEOUT);
        GameDownloadManager.getInstance().removeListener(info, installListener);
        if (statusCode == 111) {
            startCheckUpdate();
        } else {
            if (activity.getLoadPageProxy() == null) {
                return;
            }
            if (1000 == statusCode) {
                activity.getLoadPageProxy().errorLoading(102);
            } else if (30101 == statusCode) {
                activity.getLoadPageProxy().errorLoading(105);
            } else if (30102 == statusCode) {
                startCheckUpdate();
            } else {
                activity.getLoadPageProxy().errorLoading(101);
            }
        }
    }


    /**
     * Cancels the timeout and detaches the listener, then waits for IOUtil.runBlockingOnIO to
     * fetch the GameInfo from GameCacheManager. The game runs only when that info is found.
     */
    public final void onPackageInstallSuccess(final GameDistributionInfo info) {
        this.handler.removeMessages(MSG_INSTALL_TIMEOUT);

        QGLog.d(TAG, "packageInstallSuccess");
        GameDownloadManager.getInstance().removeListener(info, installListener);

        final String packageName = info.getPackage();
        final GameInfo gameInfo = IOUtil.runBlockingOnIO(() -> queryGameInfo(packageName));

        if (gameInfo != null) {
            activity.runGame(gameInfo);
            QGLog.d(TAG, "start to run game");
        } else {
            QGLog.e(TAG, " game info is null ,no game run ");
        }
    }

    public static GameInfo queryGameInfo(String packageName) {
        return GameCacheManager.getInstance().getGameInfo(packageName);
    }

    /**
     * Builds a new type-2 info only when the package changes. Every call copies the activity's
     * forceUpdate flag, which overwrites the true value set by an earlier retryInstall.
     */
    public final GameDistributionInfo getDistributionInfo(String pkg) {
        if (this.cachedInfo == null || !this.cachedInfo.getPackage().equals(pkg)) {
            this.cachedInfo = new GameDistributionInfo(2, pkg);
        }

        this.cachedInfo.setForceUpdate(activity.forceUpdate);
        return this.cachedInfo;
    }

    /**
     * Resets the retry budget and starts the install. It then replaces any pending timeout with
     * one that fires 60 s later and carries this info.
     */
    public void startDistribution() {
        this.retryCount = DEFAULT_RETRY_COUNT;

        GameDistributionInfo info = getDistributionInfo(activity.gamePackage);
        GameDownloadManager.getInstance().startInstall(info, installListener);

        this.handler.removeMessages(MSG_INSTALL_TIMEOUT);
        Message timeoutMsg = this.handler.obtainMessage(MSG_INSTALL_TIMEOUT, info);
        this.handler.sendMessageDelayed(timeoutMsg, installTimeoutMs);
    }

    /**
     * Starts a type-4 install for a sub-package of the activity's game, with the launch intent's
     * source and extras. The info uses the activity's package, while the packageName argument only
     * feeds the fallback Source. That fallback, with type "2", is built when EXTRA_SOURCE does not
     * parse. No timeout is queued for sub-packages.
     */
    public void loadGameSubPackage(String packageName, InstantGameHandle.GameLoadSubpackageHandle subpackageHandle, String subPackage) {
        this.subpackageHandle = subpackageHandle;
        Intent intent = activity.getIntent();
        String src = intent.getStringExtra("EXTRA_SOURCE");
        Bundle appExtra = intent.getBundleExtra("EXTRA_APP_EXTRA");
        GameDownloadManager installService = GameDownloadManager.getInstance();
        GameDistributionInfo info = new GameDistributionInfo(4, activity.gamePackage, subPackage);
        QGLog.d(TAG, "loadGameSubPackage;  " + activity.gamePackage + "--" + subPackage);

        Source source = Source.fromJson(src);
        if (source == null) {
            source = new Source();
            source.setPackageName(packageName);
            source.setType(String.valueOf(2));
        }

        installService.prepareInstall(info, source, appExtra);
        installService.startInstall(info, this.subPkgListener);
    }

    /**
     * Runs from the handler's retry message. Here pkg is used only when a fallback Source must be
     * built. The install restarts with forceUpdate set, after clearing any queued retry and
     * queuing a fresh 60-second timeout.
     */
    public void retryInstall(String pkg) {
        Intent intent = this.activity.getIntent();
        String src = intent.getStringExtra("EXTRA_SOURCE");
        Bundle appExtra = intent.getBundleExtra("EXTRA_APP_EXTRA");

        GameDownloadManager installService = GameDownloadManager.getInstance();
        GameDistributionInfo info = getDistributionInfo(this.activity.gamePackage);
        info.setForceUpdate(true);

        Source source = Source.fromJson(src);
        if (source == null) {
            source = new Source();
            source.setPackageName(pkg);
            source.setType(String.valueOf(2));
        }

        installService.prepareInstall(info, source, appExtra);

        this.handler.removeMessages(MSG_RETRY_INSTALL);
        this.handler.removeMessages(MSG_INSTALL_TIMEOUT);
        Message timeoutMsg = this.handler.obtainMessage(MSG_INSTALL_TIMEOUT, info);
        this.handler.sendMessageDelayed(timeoutMsg, 60000L);

        installService.startInstall(info, this.installListener);
    }

    /**
     * Receives sub-package install callbacks and forwards progress and results to
     * subpackageHandle.
     */
    public GameDownloadManager.DistributionListener subPkgListener = new GameDownloadManager.DistributionListener() {

        @Override
        public void onProgress(GameDistributionInfo info, long now, long limit) {
            // Raw byte counts are passed on. loadGameSubPackage sets subpackageHandle before
            // registering this listener.
            subpackageHandle.progress(now, limit);
        }

        @Override
        public void onInstallResult(GameDistributionInfo info, int statusCode, int errorCode) {
            // only sub-package installs are handled here
            if (info.getType() != 4) {
                return;
            }

            String pkg = info.getPackage();
            QGLog.d(TAG, "subPkgListener.onInstallResult;" + pkg + "," + statusCode + "," + errorCode);

            GameDownloadManager installService = GameDownloadManager.getInstance();
            // Unlike installListener, this listener detaches itself once the activity is finishing
            // or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                installService.removeListener(info, subPkgListener);

                QGLog.d(TAG, "subPkgListener.onInstallResult; game activity is finished");
                return;
            }
            if (!TextUtils.equals(pkg, activity.gamePackage)) {
                QGLog.d(TAG, "subPkgListener.onInstallResult; Package is different: EXTRA_APP=" + pkg + ", pkg=" + activity.gamePackage);
                return;
            }

            GameInfo gameInfo = activity.gameInfo;

            // True for transfer or alliance games. It decides whether the sub-package root comes
            // from the game's map, and it is passed to the handle on success and failure.
            boolean isWXOrAlliance = (gameInfo != null && (activity.gameInfo.getIsWXTransferGame() || activity.gameInfo.getIsAllianceGame()));

            switch (statusCode) {
                case 0:
                case 6:
                    QGLog.d(TAG, "subPkgListener.onInstallResult; install success");
                    if (isWXOrAlliance) {
                        Map<String, String> subPkgInfoMap = activity.gameInfo.getSubPkgInfo();
                        // setRoot receives the map's entry for this sub-package name, which
                        // Map.get returns as null when the name is absent.
                        if (subpackageHandle instanceof GameLoadSubpackageUtil && subPkgInfoMap != null) {
                            ((GameLoadSubpackageUtil) subpackageHandle).setRoot(subPkgInfoMap.get(info.getSubPackage()));
                        }
                    }
                    subpackageHandle.success(isWXOrAlliance);
                    // The listener is removed only after success; on failure it stays registered.
                    installService.removeListener(info, subPkgListener);
                    break;
                case 1:
                    QGLog.d(TAG, "subPkgListener.onInstallResult; installing");
                    break;
                default:
                    QGLog.d(TAG, "subPkgListener.onInstallResult; install fail");
                    subpackageHandle.failure(String.valueOf(errorCode), isWXOrAlliance);
                    break;
            }
        }

        @Override
        public void onPreviewLoaded(GameDistributionInfo info, GamePreviewInfo previewInfo) {
        }
    };

    /**
     * Runs the timeout and retry messages. The weak references keep pending messages from holding
     * the activity or manager, and messages that arrive after the activity has ended are dropped.
     */
    public static class GameDistributionHandler extends Handler {
        public WeakReference<GameDistributionManager> managerRef;
        public final WeakReference<GameActivity> activityRef;

        public GameDistributionHandler(GameActivity activity, GameDistributionManager manager) {
            this.activityRef = new WeakReference<GameActivity>(activity);
            this.managerRef = new WeakReference<GameDistributionManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            GameActivity act = activityRef.get();
            GameDistributionManager manager = managerRef.get();

            if (act == null || act.isFinishing() || act.isDestroyed()) {
                return;
            }
            int i = msg.what;
            if (i == MSG_INSTALL_TIMEOUT) {
                QGLog.d(TAG, "customHandler.handleMessage; install timeout");
                // The timeout passes code 3, which handleInstallError shows as error 101.
                manager.handleInstallError(((GameDistributionInfo) msg.obj), 3);
            } else if (i == MSG_RETRY_INSTALL) {
                if (msg.obj != null) {
                    // Clears any other queued retry before restarting the install with the package
                    // name carried by the message.
                    this.removeMessages(MSG_RETRY_INSTALL);
                    manager.retryInstall(msg.obj.toString());
                }
            }
        }
    }

}
