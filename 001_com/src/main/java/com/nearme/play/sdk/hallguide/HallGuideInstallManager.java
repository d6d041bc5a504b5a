/*
 * Decides, from the cached configuration, whether to prompt a hall install, open the hall on quit,
 * or offer its download on quit, and starts downloads through a DownloadProvider. The shared
 * instance must be init-ed first: init stores the provider, helper and game info and registers a
 * listener that runs the install check in the before-game phase once the splash is dismissed.
 * Public checkInstallGuide runs the same check in the after-game phase. needInstallGuide gates
 * both phases, and once the dialog sets mHasShowDialog, every later check is refused.
 */
package com.nearme.play.sdk.hallguide;

import app.core.ScreenModeChecker;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nearme.common.util.NetworkUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.DownloadProvider;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.AppUtil;

import java.util.Arrays;

public class HallGuideInstallManager {

    private static final String TAG = "HallGuideInstall";

    /**静默下载 **/
    public static final String DOWNLOAD_FROM_SILENT = "0";

    /** 退出弹框下载**/
    public static final String DOWNLOAD_FROM_QUIT_DIALOG = "1";

    /**安装前弹框下载**/
    public static final String DOWNLOAD_FROM_INSTALL_DIALOG = "2";

    /**
     * 浮窗点击安装下载
     */
    public static final String DOWNLOAD_FROM_ENGINE_FLOATING_DIALOG = "3";

    /**
     * Set only by init; before that it is null and is still passed to LaunchUtil.
     */
    private IGameEngineHelper mHelper;
    /**
     * Null until init, so the package checks below see an empty package and return false.
     */
    private IGameEngineHelper.GameInfo mGameInfo;

    /**
     * Set by showGuideDialog(Context, GuideCallBack) and never cleared here, so after one dialog
     * needInstallGuide refuses every later check.
     */
    private boolean mHasShowDialog = false;
    private DownloadProvider mProvider;

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static HallGuideInstallManager mInstance = new HallGuideInstallManager();

        private Holder() {
        }
    }

    public static final HallGuideInstallManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * Gets true in two cases only: when a silent-install config is checked before the game, or
     * when the user presses install. Every other outcome gives false.
     */
    public interface GuideCallBack {
        void afterGuide(boolean shoudContinue);
    }

    private HallGuideInstallManager() {

    }

    /**
     * Runs the check in the after-game phase, where INSTALL_DIALOG_AFTER_GAME is the only type
     * that can show a dialog. callBack is answered either directly or later from a dialog button.
     */
    public void checkInstallGuide(Context context, GuideCallBack callBack) {
        checkInstallGuide(context, callBack, false);
    }

    private void checkInstallGuide(Context context, GuideCallBack callBack, boolean beforeGame) {
        // 拉取配置.
        HallGuideConfig config = EngineConfigManager.getInstance().getHallGuideConfig();
        QGLog.d(TAG, "beforeGame:" + beforeGame +", checkInstallGuide: " + (config == null? "null" : config.toString()));
        // needInstallGuide also rejects a null config, so config is non-null inside the switch.
        if (!needInstallGuide(context, config)) {
            if (callBack != null) {
                callBack.afterGuide(false);
            }
            return;
        }
        switch (config.mInstallType) {
            case HallGuideConfig.INSTALL_NONE:
                if (callBack != null) {
                    callBack.afterGuide(false);
                }
                break;
            // The silent download starts only before the game, and the callback then gets true
            // even with no provider set. In the after-game phase the callback gets false.
            case HallGuideConfig.INSTALL_SILENT_BEFORE_GAME:
                if (beforeGame && mProvider != null) {
                    mProvider.startDownload(context, false, DOWNLOAD_FROM_SILENT);
                }
                if (callBack != null) {
                    callBack.afterGuide(beforeGame);
                }
                break;
            // Each dialog type shows only in its own phase; in the other phase the caller gets
            // false and no dialog appears.
            case HallGuideConfig.INSTALL_DIALOG_BEFORE_GAME:
                if (beforeGame) {
                    showGuideDialog(context, callBack);
                } else if (callBack != null) {
                    callBack.afterGuide(false);
                }
                break;
            case HallGuideConfig.INSTALL_DIALOG_AFTER_GAME:
                if (!beforeGame) {
                    showGuideDialog(context, callBack);
                } else if (callBack != null) {
                    callBack.afterGuide(false);
                }
                break;
            default:
                if (callBack != null) {
                    callBack.afterGuide(false);
                }
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails returns false: not shown yet,
     * isWifiNetwork, a configured type, isGameHallExist false, launch source listed in
     * requireSources, then the interval for dialog types. Example: with an interval of 480, a
     * dialog shown 2 hours ago gives 7,200,000 ms, below 480*60*1000 = 28,800,000, so no prompt
     * appears. An interval of 0 or no stored time skips that last gate.
     */
    private boolean needInstallGuide(Context context, HallGuideConfig config) {
        if (context == null || mHasShowDialog) {
            QGLog.d(TAG, "之前已经显示过引导安装对话框.");
            return false;
        }
        if (!NetworkUtil.isWifiNetwork(context)) {
            QGLog.d(TAG, "current not wifi");
            return false;
        }
        // launchFrom is only logged; the decision uses launchSource.
        String launchFrom = LaunchUtil.getLaunchFrom(mHelper);
        String launchSource = LaunchUtil.getLaunchSource(mHelper);

        QGLog.d(TAG, "launchFrom=" + launchFrom + ", launchSource=" + launchSource +
                ", extra:" + (mHelper == null? "null" : mHelper.getLaunchIntentExtra()));

        if (config == null || config.mInstallType == HallGuideConfig.INSTALL_NONE) {
            QGLog.d(TAG, "未配置安装引导.");
            return false;
        }

        if (AppUtil.isGameHallExist(context)) {
            QGLog.d(TAG, "apk大厅存在");
            return false;
        }

        // A missing or empty requireSources list lets no source through, and an empty launch
        // source never matches.
        if (config.mRequireSources == null || config.mRequireSources.length == 0 ||
                TextUtils.isEmpty(launchSource) || !Arrays.asList(config.mRequireSources).contains(launchSource)) {
            QGLog.d(TAG, "没有命中白名单，不需要引导安装大厅");
            return false;
        }

        if (config.mInstallType == HallGuideConfig.INSTALL_DIALOG_BEFORE_GAME
                || config.mInstallType == HallGuideConfig.INSTALL_DIALOG_AFTER_GAME) {
            long lastShowTime = HallGuideConfig.getLastDialogShowTime();
            if (lastShowTime > 0 && config.mShowDialogInterval > 0 &&
                    System.currentTimeMillis() - lastShowTime < config.mShowDialogInterval * 60 * 1000) {
                QGLog.d(TAG, "安装弹窗间隔<" + config.mShowDialogInterval + "分钟.");
                return false;
            }
        }
        QGLog.d(TAG, "需要大厅安装引导.");
        return true;
    }

    public void init(Context context, IGameEngineHelper.GameInfo gameInfo, IGameEngineHelper helper, DownloadProvider provider) {

        // Later calls are ignored, so the first provider, helper and game info stay, and only one
        // splash listener is registered.
        if(mHasInit){
            return;
        }
        mHasInit = true;

        mProvider = provider;
        mHelper = helper;
        mGameInfo = gameInfo;

        // The listener keeps this context and passes no callback, so the before-game result
        // reaches no caller.
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifecyclePoster.LifecycleListener.Adapter() {
            @Override
            public void onSplashLoaderDismiss() {
                QGLog.d(TAG, "onSplashLoaderDismiss, checkInstall hall.");
                checkInstallGuide(context,null,true);
            }
        });
    }

    /**
     * Requires downloadApkHallWhenQuitShow equal to 1 and a non-empty launch source. If
     * downloadApkHallWithSources is missing or empty, every source passes and the game blacklist
     * is not read. Otherwise the source must be listed, and the package must be known and absent
     * from the blacklist. Example: sources [a], blacklist [p], source a and package p returns
     * false.
     */
    public boolean needDownloadApkHallWhenSHow() {
        HallGuideConfig config = EngineConfigManager.getInstance().getHallGuideConfig();
        if (config == null) {
            QGLog.d(TAG, "needDownloadApkHallWhenSHow; config is null");
            return false;
        }
        if (config.mDownloadApkHallWhenQuitShow != 1) {
            QGLog.d(TAG, "needDownloadApkHallWhenSHow; control is closed");
            return false;
        }

        String launchFrom = LaunchUtil.getLaunchFrom(mHelper);
        String launchSource = LaunchUtil.getLaunchSource(mHelper);
        QGLog.d(TAG, "needDownloadApkHallWhenSHow; launchFrom=" + launchFrom + ", launchSource=" + launchSource);
        if (TextUtils.isEmpty(launchSource)) {
            QGLog.d(TAG, "needDownloadApkHallWhenSHow; source is empty");
            return false;
        }

        String[] list = config.mDownloadApkHallWithSources;
        if (list != null && list.length > 0) {
            if (!Arrays.asList(list).contains(launchSource)) {
                QGLog.d(TAG,"needDownloadApkHallWhenSHow; sources is " +
                    Arrays.toString(config.mDownloadApkHallWithSources) + " , "
                    + launchSource + " not in list");
                return false;
            }

            String pkg = "";
            if (mGameInfo != null) {
                pkg = mGameInfo.getPkgName();
            }
            if (TextUtils.isEmpty(pkg)) {
                QGLog.d(TAG, "needDownloadApkHallWhenSHow; pkg is empty");
                return false;
            }

            list = config.mDownloadApkHallWithBlackGames;
            if (list != null && list.length > 0) {
                if (Arrays.asList(list).contains(pkg)) {
                    QGLog.d(TAG, "needDownloadApkHallWhenSHow; " + pkg + " in black list");
                    return false;
                }
            }
        }

        QGLog.d(TAG, "needDownloadApkHallWhenSHow; will show download text");
        return true;
    }

    /**
     * Unlike the download check, an unknown launch source returns true here, while a missing or
     * empty source whitelist returns false. A listed source also needs a known package. The game
     * blacklist applies only when the game was not launched from the hall, so a hall launch of a
     * blacklisted game still returns true.
     */
    public boolean needOpenHallWhenQuit() {
        // 1.先判断配置.
        HallGuideConfig config = EngineConfigManager.getInstance().getHallGuideConfig();
        QGLog.d(TAG, "checkOpenHallWhenQuit: " + (config == null? "null" : config.toString()));
        if (config == null || config.mOpenHallWhenQuit == 0) {
            QGLog.d(TAG, "没有配置项或者当前关闭选项, 退出时不要打卡大厅");
            return false;
        }

        // 2.判断来源.
        String launchFrom = LaunchUtil.getLaunchFrom(mHelper);
        String launchSource = LaunchUtil.getLaunchSource(mHelper);
        QGLog.d(TAG, "openHallCheck: launchFrom=" + launchFrom + ", launchSource=" + launchSource
                + ", extra:" + (mHelper == null? "null" : mHelper.getLaunchIntentExtra()));
        if (TextUtils.isEmpty(launchSource)) {
            QGLog.d(TAG, "未知来源, 退出时打开大厅");
            return true;
        }
        String[] whiteSource = config.mOpenHallWithSources;
        if (whiteSource == null || whiteSource.length <= 0 ||
                !Arrays.asList(whiteSource).contains(launchSource)) {
            QGLog.d(TAG, "==没有命中渠道白名单，退出时, 直接退出游戏==");
            return false;
        }

        QGLog.d(TAG, "命中渠道白名单，继续匹配游戏...");
        // 3.继续匹配游戏.
        String pkg = "";
        if (mGameInfo != null) {
            pkg = mGameInfo.getPkgName();
        }

        QGLog.d(TAG, "获取游戏pkg=" + pkg);
        if (TextUtils.isEmpty(pkg)) {
            QGLog.d(TAG, "未知游戏pkg, 退出不要打开大厅");
            // 游戏pkg没有获取到
            return false;
        }

        if (!LaunchUtil.isLaunchFromHall(mHelper)) {
            // 大厅拉起的, 则退出时必须打开大厅
            String[] blackGames = config.mOpenHallWithBlackGames;
            if (blackGames != null && blackGames.length > 0 &&
                    Arrays.asList(blackGames).contains(pkg)) {
                // 可能是黑名单中游戏, 退出时不要打开大厅
                QGLog.d(TAG, "命中游戏黑名单，退出时不要打开大厅");
                return false;
            }
        }

        QGLog.d(TAG, "命中渠道白名单，未命中游戏黑名单，退出打开大厅!!!");
        return true;
    }

    /**
     * Reports false to the callback without showing a dialog when either screen mode is active.
     * After the mode check, the flag is set before the
     * dialog is built, so no later check can show the guide again this session. The last-show time
     * is saved when the dialog appears, not when it is clicked.
     */
    public void showGuideDialog(Context context, GuideCallBack callBack) {
        if( ScreenModeChecker.getInstance().isPrimaryModeActive() || ScreenModeChecker.getInstance().isSecondaryModeActive()){
            if (callBack != null) {
                callBack.afterGuide(false);
            }
            return;
        }
        mHasShowDialog = true;
        String pkg = AppUtil.getDownloadGameHallPkg();
        String descStr = context.getResources().getString(R.string.hall_cover_dlg_text);
        Spanned stringSpanned = Html.fromHtml(descStr);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_message_bottom_dialog, null, false);
        // setCancelable(false) blocks back and outside-touch dismissal, so the callback is meant
        // to come from one of the two buttons.
        new QGDialogBuilder(context)
                .setTitle(R.string.hall_cover_dlg_title)
                .setMessage(stringSpanned)
                .setView(content)
                .setCancelable(false)
                .setNegativeButton(R.string.xgame_cover_dlg_btn_left, (dialog, which) -> {
                    QGLog.d(TAG, "点击取消");
                    if (callBack != null) {
                        callBack.afterGuide(false);
                    }
                })
                .setPositiveButton(R.string.hall_cover_dlg_btn_right, (dialog, which) -> {
                    QGLog.d(TAG, "点击安装");
                    // The second argument is true here and false for the silent download. The
                    // callback still gets true when no provider is set.
                    if (mProvider != null) {
                        mProvider.startDownload(context, true, DOWNLOAD_FROM_INSTALL_DIALOG);
                    }
                    if (callBack != null) {
                        callBack.afterGuide(true);
                    }
                    // The install click is recorded with popup_source 2, the same tag passed to
                    // the download.
                    StatMgr.getInstance()
                            .begin(context, "10003", "7008")
                            .add("p_k", pkg)
                            .add("popup_source", DOWNLOAD_FROM_INSTALL_DIALOG)
                            .send();
                })
                .setOnShowListener(dialog -> {
                    HallGuideConfig.saveLastDialogShowTime();
                    StatMgr.getInstance().begin(context,"10003", "7007")
                            .add("p_k", pkg)
                            .add("popup_source",DOWNLOAD_FROM_INSTALL_DIALOG)
                            .send();
                })
                .show();
    }

    /**
     * 激活退出直接下载大厅
     * @param context
     * @return false表面不能激活下载,直接退出游戏吧
     */
    public boolean startDownLoadDirect(Context context) {

        // Returns false, so the caller quits without a download, when init never ran or no
        // provider was given. It reads neither the configuration nor mHasShowDialog.
        if (context == null) {
            return false;
        }

        if(!mHasInit){
            // 没有初始化，直接退出游戏吧
            return false;
        }

        if (mProvider != null) {
            mProvider.startDownload(context, true, DOWNLOAD_FROM_QUIT_DIALOG);
            return true;
        }
        return false;
    }

    /**
     * Set once by init and read by startDownLoadDirect; never cleared here.
     */
    private boolean mHasInit = false;

    /**
     * A separate install prompt tagged 3. It checks no screen mode, configuration, flag or
     * interval, and it neither sets mHasShowDialog nor saves the show time.
     */
    public void showGuideDialog(Context context) {
        String pkg = AppUtil.getDownloadGameHallPkg();
        new QGDialogBuilder(context)
                .setTitle(R.string.eg_game_hall_install_dialog_title)
                .setMessage(R.string.eg_game_hall_install_dialog_desc)
                .setCancelable(false)
                .setNegativeButton(R.string.eg_game_hall_install_dialog_cancel, (dialog, which) -> {
                    QGLog.d(TAG, "点击取消");
                })
                .setPositiveButton(R.string.eg_game_hall_install_dialog_install_now, (dialog, which) -> {
                    QGLog.d(TAG, "点击安装");
                    if (mProvider != null) {
                        mProvider.startDownload(context, true, DOWNLOAD_FROM_ENGINE_FLOATING_DIALOG);
                    }
                    // The literal "3" equals DOWNLOAD_FROM_ENGINE_FLOATING_DIALOG, so the
                    // statistics and the download carry the same source tag.
                    StatMgr.getInstance()
                            .begin(context, "10003", "7008")
                            .add("p_k", pkg)
                            .add("popup_source", "3")
                            .send();
                })
                .setOnShowListener(dialog -> {
                    StatMgr.getInstance().begin(context,"10003", "7007")
                            .add("p_k", pkg)
                            .add("popup_source","3")
                            .send();
                })
                .show();
    }
}
