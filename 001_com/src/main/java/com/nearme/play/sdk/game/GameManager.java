/*
 * Sets up the in-game toolbar for a running game and connects its buttons to the SDK's login,
 * shortcut, quit, feedback, web-page, network and stat services. GameManager is a lazily created
 * singleton. initToolbar registers lifecycle callbacks, builds an IGameToolBar bridge and the
 * dialog data, then calls GameToolbarManager.init. Showing the toolbar is coordinated by three
 * paths: splash dismissal, the toolbar's init-end callback, and a delayed fallback. They share the
 * flags mToolbarAwaitingCallback and mNeedShowToolbarAfterInit, so the toolbar appears whichever
 * of these happens first. The remaining public methods forward menu refreshes and voice-chat
 * microphone results to the toolbar manager and keep BattleVoice1v1Manager's microphone status in
 * step.
 */
package com.nearme.play.sdk.game;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.ListUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.IResultCallback;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.feedback.GameFeedbackActivity;
import com.nearme.play.sdk.game.toolbar.DialogDataWrapper;
import com.nearme.play.sdk.game.toolbar.DialogListItem;
import com.nearme.play.sdk.game.toolbar.GameToolbarManager;
import com.nearme.play.sdk.game.toolbar.IGameToolBar;
import com.nearme.play.sdk.game.toolbar.IGameToolBarBtnClickListener;
import com.nearme.play.sdk.game.toolbar.IPicConvertCallback;
import com.nearme.play.sdk.game.toolbar.LoginCallback;
import com.nearme.play.sdk.game.toolbar.ToolbarRequest;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.QuitDialogStat;
import com.nearme.play.sdk.shortcut.QGShortcutReporter;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.sdk.voice.battlevoice1v1.BattleVoice1v1Manager;
import com.nearme.play.sdk.webview.H5WebActivity;
import com.nearme.play.sdk.xgame.XGameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameManager {
    public static final String TAG = "GameManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameManager mInstance;

    /**
     * Becomes true only at the end of initToolbar, after GameToolbarManager.init has been called.
     * changToolbarMenuToShortcut and the fallback runnable check it.
     */
    private boolean mHasInit = false;
    /**
     * Stored by initToolbar. confirmQuit reads this field, while the other bridge methods use the
     * gameEngineHelper parameter captured from initToolbar.
     */
    private IGameEngineHelper mGameEngineHelper;
    private GameToolbarManager mGameToolbarManager;
    private GameQuitListener mGameQuitListener;

    /**
     * Computed once in initToolbar from LaunchUtil. It stays false until then, which affects
     * isNeedRestartGame and the H5 page launches.
     */
    private boolean mLaunchInOneTask = false;
    /**
     * Set true when the delayed fallback is scheduled. onSplashLoaderDismiss clears it to cancel
     * the fallback, and the fallback clears it after it runs.
     */
    private boolean mToolbarAwaitingCallback = false;
    /**
     * Delay in milliseconds before the toolbar fallback check runs.
     */
    private static final long TOOLBAR_FALLBACK_DELAY = 5000;
    private boolean mNeedShowToolbarAfterInit = false; // init 完成前 toolbar_layout 可能是 null，记录需要显示

    private boolean mTestBoolean = true;

    private GameManager() {
        // The manager is created eagerly here, so mGameToolbarManager is non-null for every
        // instance.
        mGameToolbarManager = new GameToolbarManager();
    }

    /**
     * Builds a new listener on each call. Every handler first fetches the app context and returns
     * without sending anything if it is null. Click handlers report under the "10_1002" id pair,
     * while display handlers (onMoreDialogShow, onShortBtnShow, onShortcutTipsShow) use "10_1001".
     * The rela_cont_desc field names which toolbar control was involved.
     */
    private IGameToolBarBtnClickListener getGameToolBarBtnClickListener() {
        return new IGameToolBarBtnClickListener() {
            @Override
            public void oServicePhoneBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "tel_service");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onCreateShortcutBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "desktop_icon");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onHandleExceptionBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "problem_handling");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onMarkGameBtnClick(boolean isCollected) {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "collection");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onMoreBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "button");
                statToolbarServiceBtn.add("cont_desc", "multiple_use_key");
                statToolbarServiceBtn.add("trigger_mode", "click");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onMoreDialogShow(List<DialogListItem> dataList) {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1001", "10_1001_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction_popover");
                statToolbarServiceBtn.send();

                // The self-service exposure is a second, separate event, sent only when the shown
                // list holds SELF_SERVICE. A null or empty list produces just the popup event
                // above.
                if (!ListUtils.isNullOrEmpty(dataList) && dataList.contains(DialogListItem.SELF_SERVICE)) {
                    StatAgent selfServiceBtn =
                            StatMgr.getInstance().begin(applicationContext, "10_1001", "10_1001_001");
                    selfServiceBtn.add("mod_id", "10");
                    selfServiceBtn.add("page_id", "100");
                    selfServiceBtn.add("cont_type", "widget");
                    selfServiceBtn.add("cont_desc", "normal_jump");
                    selfServiceBtn.add("rela_cont_type", "button");
                    selfServiceBtn.add("rela_cont_desc", "self_service_in");
                    selfServiceBtn.send();
                }
            }

            @Override
            public void onOnlineServiceBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "online_service");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onQuitBtnClick() {
            }

            @Override
            public void onRestartGameBtnClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "popup");
                statToolbarServiceBtn.add("cont_desc", "multifunction");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", "restart");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onShortBtnShow() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                // The create-from value 6 used for the strategy lookup matches the shortcut_from
                // field sent below, so the two must be changed together.
                long strategyId = XGameShortcutCreater.getInstance()
                        .getStrategyIdByCreateFrom(Integer.valueOf("6"));
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1001", "10_1001_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "widget");
                statToolbarServiceBtn.add("cont_desc", "normal_confirm");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                // The event value depends on QGShortcutReporter.isMicroEnd(), so the same bubble
                // reports under two different names.
                statToolbarServiceBtn.add("rela_cont_desc", QGShortcutReporter.isMicroEnd() ? "wdmini_install_bubble" : "table_bubble_button");
                statToolbarServiceBtn.add("shortcut_from", "6");
                statToolbarServiceBtn.add("strategy_id", String.valueOf(strategyId));
                statToolbarServiceBtn.send();
            }

            @Override
            public void onShortcutTipsDismissClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "widget");
                statToolbarServiceBtn.add("cont_desc", "normal_confirm");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", QGShortcutReporter.isMicroEnd() ? "wdmini_install_bubble_off" : "bubble_off");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onShortcutTipsShow() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }
                StatAgent statToolbarServiceBtn =
                        StatMgr.getInstance().begin(applicationContext, "10_1001", "10_1001_001");
                statToolbarServiceBtn.add("mod_id", "10");
                statToolbarServiceBtn.add("page_id", "100");
                statToolbarServiceBtn.add("cont_type", "widget");
                statToolbarServiceBtn.add("cont_desc", "normal_confirm");
                statToolbarServiceBtn.add("rela_cont_type", "button");
                statToolbarServiceBtn.add("rela_cont_desc", QGShortcutReporter.isMicroEnd() ? "wdmini_install_bubble_off" : "bubble_off");
                statToolbarServiceBtn.send();
            }

            @Override
            public void onZoomModeClick() {
                Context applicationContext = AppUtil.getAppContext();
                if (null == applicationContext) {
                    return;
                }

                StatAgent statZoomModeClick =
                        StatMgr.getInstance().begin(applicationContext, "10_1002", "10_1002_001");
                statZoomModeClick.add("mod_id", "10");
                statZoomModeClick.add("page_id", "100");
                statZoomModeClick.add("cont_type", "widget");
                statZoomModeClick.add("cont_desc", "normal_jump");
                statZoomModeClick.add("rela_cont_type", "icon");
                statZoomModeClick.add("rela_cont_desc", "small_window");
                statZoomModeClick.send();
            }
        };
    }

    /**
     * Not synchronized: the null check and the assignment are not atomic, so callers are expected
     * to use it from one thread.
     */
    public static GameManager getInstance() {
        if (mInstance == null) {
            mInstance = new GameManager();
        }
        return mInstance;
    }

    /**
     * Builds the "more" dialog items in a fixed order. For example, if restart is allowed, the
     * engine config allows shortcuts, and the shortcut switch is on, the result is [RESTART_GAME,
     * ENGINE_UPDATE]. The shortcut entry is added and then removed again. ENGINE_UPDATE is added
     * in every case.
     */
    private ArrayList<DialogListItem> getMoreButtonItemList(Context context) {
        boolean showCreateShortcut = !EngineConfigManager.getInstance().isNotAllowCreateShortcut();

        ArrayList<DialogListItem> items = new ArrayList<>();
        QGLog.d("Game", "play type "+ InstantGameSDK.getGameInfo().getPlayType());

        if (isNeedRestartGame()) {
            items.add(DialogListItem.RESTART_GAME);
        }
        items.add(DialogListItem.ENGINE_UPDATE);
        if (showCreateShortcut) {
            items.add(DialogListItem.CREATE_SHORT_CUT);
        }
        if (EngineConfigManager.getInstance().isShortCutSwitchOn()) { //配置开关打开时，不显示加桌入口
            items.remove(DialogListItem.CREATE_SHORT_CUT);
        }
        QGLog.d(TAG, "getMoreButtonItemList, Dialog items: " + items.toString());
        return items;
    }

    /**
     * Decides whether the game's origin is on the configured online-service whitelist, a
     * '#'-separated string. For example, list "a#b" with origin "b" splits to ["a","b"] and
     * returns true. The value "all" returns true even for an empty origin. An empty origin
     * otherwise returns false, as does an empty list. Any exception while splitting is logged and
     * yields false.
     */
    private boolean isInOnlineServiceWl(String origin) {
        EngineConfigManager configManager = EngineConfigManager.getInstance();
        String onlineServiceOriginWl = configManager.getOnlineServiceOriginWl();

        // all 表示所有来源都在白名单内
        if ("all".equals(onlineServiceOriginWl)) {
            QGLog.d(TAG, "online service origin is all");
            return true;
        }
        if (TextUtils.isEmpty(origin)) {
            QGLog.d(TAG, "online service origin is null");
            return false;
        }

        boolean result = false;
        try {
            if (!TextUtils.isEmpty(onlineServiceOriginWl)) {
                // 切割白名单列表
                String[] originWlArray = onlineServiceOriginWl.split("#");
                if (originWlArray != null && originWlArray.length != 0) {
                    // Matching is exact and case-sensitive against each whole segment, so a
                    // partial name does not match.
                    result = Arrays.asList(originWlArray).contains(origin);
                    if (result) {
                        QGLog.d(TAG, origin + " is in online service  wl ");
                    } else {
                        QGLog.d(TAG, origin + " is not in online service  wl ");
                    }
                } else {
                    QGLog.d(TAG, "online service  wl array is empty = ");
                }
            } else {
                QGLog.d(TAG, "online service wl json is null");
            }
        } catch (Exception e) {
            QGLog.e(TAG, " in in online service wl  e = " + e.toString());
        }

        return result;
    }

    /**
     * Ignored until initToolbar has finished, because the toolbar views do not exist before
     * GameToolbarManager.init.
     */
    public void changToolbarMenuToShortcut(int shortCutFrom, boolean isHasPrivileges, boolean socialShortcut) {
        if (mHasInit) {
            mGameToolbarManager.changToolbarMenuToShortcut(shortCutFrom, isHasPrivileges, socialShortcut);
        }
    }

    /**
     * The constructor always creates the manager, so the exception branch is only reached if that
     * changes. The lookup result can still be null when the toolbar layout is not inflated yet.
     */
    public View findToolbarViewById(int id) {
        if (mGameToolbarManager == null) {
            throw new IllegalArgumentException("toolbar manager is null , impossible");
        } else {
            return mGameToolbarManager.findViewById(id);
        }
    }

    /**
     * Must run before the toolbar can be shown or changed. Order matters: lifecycle listener,
     * engine helper and launch mode, toolbar bridge, then config values. The init listener is
     * registered before init so onInitEnd is not missed. mHasInit is set, and finally the 5-second
     * fallback is scheduled. Each call registers a further lifecycle listener.
     */
    public void initToolbar(final Activity activity, final IGameEngineHelper gameEngineHelper) {
        QGLog.d(TAG, "initToolbar; hasInit=" + mHasInit + ", activity=" + activity);
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifecyclePoster.LifecycleListener.Adapter() {
            @Override
            public void onApolloConfigUpdate(boolean success) {
                refreshButtonItemList(activity);
                mGameToolbarManager.setOnlineServiceUrl(EngineConfigManager.getInstance().getOnlineServiceUrl());
                mGameToolbarManager.setServicePhone(EngineConfigManager.getInstance().getServicePhone());
                IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
                mGameToolbarManager.setInOnLineServiceWl(isInOnlineServiceWl(gameInfo.getOrigin()));

                boolean selfServiceSwitchOn = EngineConfigManager.getInstance().isSelfServiceSwitchOn();
                if (selfServiceSwitchOn) {
                    // 打开sdk自有反馈界面
                    String selfServiceUrl = EngineConfigManager.getInstance().getSelfServiceUrl();
                    mGameToolbarManager.setSelfServiceUrl(selfServiceUrl);
                } else {
                    mGameToolbarManager.setSelfServiceUrl(null);
                }
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
                mGameToolbarManager.onConfigurationChanged(configuration);
            }

            @Override
            public void onGameStop() {
                mGameToolbarManager.onGameStop();
            }

            @Override
            public void onQuickAccountLoginEnd(boolean success, String platToken) {
                QGLog.d(TAG, "update toolbar more ui");
                if (mGameToolbarManager != null) {
                    mGameToolbarManager.onForegroundRefreshToken(platToken);
                }
            }

            // Cancels the pending fallback first. If the toolbar view is not inflated yet, showing
            // is deferred to onInitEnd through mNeedShowToolbarAfterInit; otherwise the toolbar is
            // shown now. A lookup exception is treated the same as a null view.
            @Override
            public void onSplashLoaderDismiss() {
                mToolbarAwaitingCallback = false;
                boolean isAdShowing = GameLoadPageProxy.isSplashAdShowing();
                View toolbarView = null;
                if (mGameToolbarManager != null) {
                    try {
                        toolbarView = mGameToolbarManager.findViewById(R.id.game_activity_toolbar_layout);
                    } catch (Exception e) {
                        QGLog.w(TAG, "onSplashLoaderDismiss; error getting toolbar_layout: " + e);
                    }
                }
                if (toolbarView == null) {
                    QGLog.w(TAG, "onSplashLoaderDismiss; toolbar_layout is null, set mNeedShowToolbarAfterInit=true");
                    mNeedShowToolbarAfterInit = true;
                } else {
                    setToolbarVisible(true);
                }
                if (mGameToolbarManager != null) {
                    mGameToolbarManager.initZoomModeBtn();
                }
            }
        });
        mGameEngineHelper = gameEngineHelper;
        // Must be computed before the bridge and menu items are built, because isNeedRestartGame
        // and the H5 launches read it.
        mLaunchInOneTask = LaunchUtil.isLaunchInOneTask(gameEngineHelper);
        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
        final String pkgName = gameInfo.getPkgName();
        final boolean isBattleGame = gameInfo.isBattlePlayType();
        IGameToolBar iGameToolBar = new IGameToolBar() {

            @Override
            public void convertUrlToBitmap(String imageUrl, final IPicConvertCallback callback) {
                QGLog.d(TAG, "convertUrlToBitmap :" + imageUrl);
                Glide.with(activity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        callback.onGetBitmap(resource);
                    }
                });
            }

            @Override
            public void createGameShortcut(Context context) {
                if (gameEngineHelper != null) {
                    if (!gameEngineHelper.quickGameShortcutExist()
                            && com.nearme.play.sdk.utils.AppUtil.isGameHallExist(activity) && !XGameUtil.isNewEngine(activity)) {
                        gameEngineHelper.createQuickGameShortcut();
                        QGLog.e(TAG, "创建rpk大厅图标");
                    } else if (!gameEngineHelper.gameShortcutExist(InstantGameSDK.getGameInfo())) {
                        gameEngineHelper.createGameShortcutNow(4, false);
                        QGLog.e(TAG, "创建当前游玩小游戏图标");
                    } else {
                        ToastUtil.showToast("桌面图标已创建");
                    }
                }
            }

            @Override
            public void doJump(Context context, String appId, String favoriteAppListLink) {
                Intent intent;
                try {
                    String uriString = "oaps://" + favoriteAppListLink;
                    Uri myUri = Uri.parse(uriString);
                    intent = new Intent(Intent.ACTION_VIEW, myUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfo != null) {
                        Bundle bundle = LaunchUtil.addLaunchSourceTypeToBundle(null);
                        context.startActivity(intent, bundle);
                    } else {
                        QGLog.d(TAG, "jump favorite list failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void confirmQuit() {

                if (isNeedBackToHall(mGameEngineHelper)) {
                    if (InstantGameSDK.getGameInfo().isBattlePlayType()) {
                        BattleManager.getInstance().quit(activity, null);
                    } else {
                        QGLog.d(TAG, "不需要显示退出弹框");
                        InstantGameSDK.quitAfterHallGuide(InstantGameSDK.getGameInfo(), activity, false, false);
                        if (null != mGameQuitListener) {
                            mGameQuitListener.onGameQuit();
                        }
                    }
                } else {
                    if (XGameShortcutCreater.getInstance().needCreateWhenQuit() || !InstantGameSDK.showQuitDialog(activity)) {
                        QGLog.d(TAG, "退出时加桌或不显示退出引导弹框，则直接退出游戏。");
                        mGameEngineHelper.exitGame(null, 0, true);
                    }
                }
                QuitDialogStat.reportOnBackPressed(activity, false);
            }

            @Override
            public void doStat(String pageId, String eventId, Map<String, String> params) {
                StatAgent stat = StatMgr.getInstance().begin(activity, pageId, eventId);
                if (null != params) {
                    Iterator<String> it = params.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        stat.add(key, params.get(key));
                    }
                }

                stat.send();
            }

            @Override
            public void goLogin(final LoginCallback callback) {
                QuickLoginManager.getInstance().login(activity, pkgName,
                        false, false, new ILoginListener() {
                            @Override
                            public void onLoginFail(int errCode, String errMsg) {
                                QGLog.d(TAG, "onLoginFail :" + errCode + ", errMsg=" + errMsg);
                                if (null != callback) {
                                    callback.onFailed(errCode, errMsg);
                                }
                            }

                            @Override
                            public void onLoginSuccess(String msg) {
                                QGLog.d(TAG, "onLoginSuccess :" + msg);

                                if (null != callback) {
                                    callback.onSuccess();
                                }
                            }
                        });
            }

            @Override
            public void isLoginOppo(final LoginCallback callback) {
                AccountUtil.isOppoAccountLogin(activity, new IResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int resultCode,
                                         @Nullable String resultMsg, @Nullable String resultData) {
                        if (null != callback) {
                            if (isSuccess) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(resultCode, resultMsg);
                            }
                        }
                    }
                });
            }

            @Override
            public void moreCreateShortcutNoDialog(Context context) {
                if (gameEngineHelper != null) {
                    gameEngineHelper.createGameShortcutNow(6, true);
                    QGLog.d(TAG, "菜单按钮加桌，不要弹窗");
                }
            }

            @Override
            public void request(ToolbarRequest request) {
                // 拼接url
                String url = request.getUrl();
                String finalUrl = URLConfig.getBaseUrl() + url;
                request.setUrl(finalUrl);
                QgNetWorkManager.getInstance().request(request, request.getListener());
            }

            @Override
            public void restartGame() {
                if (gameEngineHelper != null) {
                    gameEngineHelper.restartGame();
                }
            }

            @Override
            public void startSelfService(Context context) {
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    QGLog.d(TAG, "OS version above LOLLIPOP_MR1, begin start SelfService sdk");
                    GameFeedbackActivity.startGameFeedBackActivity(context);
                } else {
                    QGLog.d(TAG, "OS version below LOLLIPOP_MR1, begin SelfService h5");
                    H5WebActivity.start(context, EngineConfigManager.
                            getInstance().getOnlineServiceUrl(), "在线客服", true, mLaunchInOneTask, true);
                }
            }

            @Override
            public void startWebActivity(Context context, String webUrl, String webTitle) {
                QGLog.d(TAG, "webUrl is : " + webUrl);
                if (TextUtils.equals(webUrl, EngineConfigManager.getInstance().getSelfServiceUrl())) {
                    H5WebActivity.start(context, webUrl, webTitle, true, mLaunchInOneTask, true);
                } else if (TextUtils.equals(webUrl, EngineConfigManager.getInstance().getHandleExceptionUrl())) {
                    H5WebActivity.start(context, webUrl, webTitle, true, mLaunchInOneTask, true);
                } else {
                    H5WebActivity.start(context, webUrl, webTitle, true, mLaunchInOneTask);
                }
            }
        };

        // The plat token is read once here. Later changes arrive through onQuickAccountLoginEnd.
        DialogDataWrapper data = new DialogDataWrapper(gameInfo.getGameName(), gameInfo.getLocalIconUri(),
                gameInfo.getAppId(), String.valueOf(gameInfo.getVid()), QuickLoginManager.getInstance().getPlatToken(),
                iGameToolBar, getMoreButtonItemList(activity), getGameToolBarBtnClickListener());
        data.setPkgName(gameInfo.getPkgName());
        mGameToolbarManager.setOnlineServiceUrl(EngineConfigManager.getInstance().getOnlineServiceUrl());
        mGameToolbarManager.setServicePhone(EngineConfigManager.getInstance().getServicePhone());
        boolean selfServiceSwitchOn = EngineConfigManager.getInstance().isSelfServiceSwitchOn();
        if (selfServiceSwitchOn) {
            // 打开sdk自有反馈界面
            String selfServiceUrl = EngineConfigManager.getInstance().getSelfServiceUrl();
            mGameToolbarManager.setSelfServiceUrl(selfServiceUrl);
        } else {
            mGameToolbarManager.setSelfServiceUrl(null);
        }
        // Same config application as onApolloConfigUpdate, done once so the toolbar has values
        // before any config update arrives.
        mGameToolbarManager.setInOnLineServiceWl(isInOnlineServiceWl(gameInfo.getOrigin()));

        // Only battle play types enable the voice view. Other games never call this, so the
        // toolbar keeps its own default.
        if (isBattleGame) {
            QGLog.d(TAG, "set show voice view");
            mGameToolbarManager.isShowVoiceViewForBattleGame(true);
        }
        mGameToolbarManager.setInitListener(new GameToolbarManager.InitListener() {
            @Override
            public void onInitEnd() {
                QGLog.d(TAG, "onInitEnd; adapt display cutout");
                Bundle mBundle = new Bundle();
                mBundle.putString("display_cutout_key_original", "display_cutout_value_original_end_init");
                mBundle.putBoolean("display_cutout_key_activity_is_restart", InstantGameSDK.isFromRestart());
                mGameToolbarManager.refreshToolbarLayout(activity, 3, mBundle);

                // init 后按需显示 toolbar；toolbar_layout 为 GONE 时根据 splash 广告状态决定是否显示
                View toolbarView = mGameToolbarManager.findViewById(R.id.game_activity_toolbar_layout);
                boolean isAdShowing = GameLoadPageProxy.isSplashAdShowing();
                int visibility = toolbarView != null ? toolbarView.getVisibility() : -1;

                if (mNeedShowToolbarAfterInit && toolbarView != null) {
                    // init 完成后 toolbar_layout 可用了，且需要显示，则显示
                    mNeedShowToolbarAfterInit = false;
                    setToolbarVisible(true);
                } else if (mNeedShowToolbarAfterInit) {
                    QGLog.w(TAG, "onInitEnd; mNeedShowToolbarAfterInit=true but toolbar_layout is still null");
                }

                // Only a GONE view is forced here. An INVISIBLE view is left to the other paths.
                if (toolbarView != null && visibility == View.GONE && !isAdShowing) {
                    QGLog.w(TAG, "onInitEnd; toolbar_layout is GONE but isAdShowing=false, force show toolbar");
                    setToolbarVisible(true);
                } else if (toolbarView != null && visibility == View.GONE && isAdShowing) {
                    // 广告状态异常，可能是广告已经消失但 API 没及时更新
                    // 延迟2秒后再次检查广告状态
                    Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
                    if (mainHandler != null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean isAdShowing = GameLoadPageProxy.isSplashAdShowing();
                                View toolbarView = mGameToolbarManager.findViewById(R.id.game_activity_toolbar_layout);
                                int visibility = toolbarView != null ? toolbarView.getVisibility() : -1;
                                // After the 2-second wait, a view still GONE is made visible
                                // either way. While the ad is still reported as showing, its
                                // visibility is set directly; otherwise setToolbarVisible is used.
                                if (isAdShowing && toolbarView != null && visibility == View.GONE) {
                                    QGLog.w(TAG, "onInitEnd delayed check; splash ad state may be abnormal, force show toolbar");
                                    toolbarView.setVisibility(View.VISIBLE);
                                } else if (!isAdShowing && toolbarView != null && visibility == View.GONE) {
                                    setToolbarVisible(true);
                                }
                            }
                        }, 2000);
                    }
                }
            }
        });
        // The -1 argument is passed through unchanged; its meaning lies in GameToolbarManager.
        mGameToolbarManager.init(activity, data, -1);
        mHasInit = true;
        QGLog.d(TAG, "initToolbar; end, mHasInit=" + mHasInit);
        scheduleToolbarFallback(activity);
    }

    /**
     * The awaiting flag is set before the handler check, so if no main handler exists the flag
     * stays true and nothing is scheduled. After 5000 ms the runnable does nothing if
     * onSplashLoaderDismiss has cleared the flag or init has not finished. Otherwise it shows the
     * toolbar when the view is missing, INVISIBLE or GONE. The finally block clears the flag
     * whatever happens.
     */
    private void scheduleToolbarFallback(final Activity activity) {
        mToolbarAwaitingCallback = true;
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        if (mainHandler == null) {
            QGLog.d(TAG, "scheduleToolbarFallback; mainHandler is null, skip");
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mToolbarAwaitingCallback) {
                    QGLog.d(TAG, "toolbar fallback canceled by lifecycle callback");
                    return;
                }
                if (!mHasInit) {
                    QGLog.d(TAG, "toolbar fallback: not inited, skip");
                    mToolbarAwaitingCallback = false;
                    return;
                }
                try {
                    View toolbarView = null;
                    try {
                        if (mGameToolbarManager != null) {
                            toolbarView = mGameToolbarManager.findViewById(R.id.game_activity_toolbar_layout);
                        }
                    } catch (Exception e) {
                        toolbarView = null;
                    }
                    int visibility = toolbarView != null ? toolbarView.getVisibility() : -1;
                    if (toolbarView == null || visibility != View.VISIBLE) {
                        QGLog.d(TAG, "toolbar fallback; call setToolbarVisible(true)");
                        setToolbarVisible(true);
                    }
                } catch (Throwable t) {
                    QGLog.e(TAG, "toolbar fallback error: " + t);
                } finally {
                    mToolbarAwaitingCallback = false;
                }
            }
        }, TOOLBAR_FALLBACK_DELAY);
    }

    /**
     * The engine helper is passed in rather than read from the field, so this works before
     * initToolbar runs.
     */
    public boolean isNeedBackToHall(IGameEngineHelper gameEngineHelper) {
        return LaunchUtil.isLaunchFromHall(gameEngineHelper);
    }

    public boolean isLaunchInOneTask() {
        return mLaunchInOneTask;
    }

    public boolean isNeedFavor() {
        return false;
    }

    /**
     * Restart is offered only when the game was not launched in one task, its play type is not 2,
     * and config does not hide the entry for its package. For example, play type 2 gives type 1
     * and returns false. A null game info counts as type 0 with the entry not hidden.
     */
    public boolean isNeedRestartGame() {
        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
        int type = gameInfo != null && InstantGameSDK.getGameInfo().getPlayType()
            == 2 ? 1 : 0;

        // 配置可隐藏游戏内 重新开始 入口
        boolean isHideRestartEntry =
            gameInfo != null && EngineConfigManager.getInstance().isHideRestartEntryByConfig(gameInfo.getPkgName());
        return !mLaunchInOneTask && type != 1 && !isHideRestartEntry;
    }

    public void setGameQuitListener(GameQuitListener quitListener) {
        this.mGameQuitListener = quitListener;
    }

    /**
     * Rebuilds the item list from current config and state, so a config change can add or drop
     * entries.
     */
    public void refreshButtonItemList(Context context) {
        mGameToolbarManager.refreshDialogListItems(getMoreButtonItemList(context));
    }

    /**
     * Cancels any pending mic-layout removal before setting new listeners and refreshing the
     * layout with an empty bundle. Each click handler disables its button while it reads the
     * status tag and acts on it, then enables it again.
     */
    public void refreshToShowMicLayout(Activity activity) {
        QGLog.d(TAG, "refreshToolbarLayout");
        mGameToolbarManager.cancelRemoveMicLayout();
        mGameToolbarManager.setLocalMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View localMicBtn) {
                QGLog.d(TAG, "click local microphone");
                localMicBtn.setEnabled(false);
                Object status = localMicBtn.getTag(GameToolbarManager.BattleVoice1v1.VOICE_LOCAL_MICROPHONE_STATUS);
                if (status instanceof Integer) {
                    int statusCode = (Integer) status;
                    // An ON status leaves the chat and an OFF status joins it. A tag that is
                    // missing or holds any other value leaves the chat state unchanged.
                    if (statusCode == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
                        BattleVoice1v1Manager.getInstance().leaveChat();
                    } else if (statusCode == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF) {
                        BattleVoice1v1Manager.getInstance().joinChat(true, false, null);
                    }
                }
                localMicBtn.setEnabled(true);
            }
        });
        mGameToolbarManager.setRemoteMicrophoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View remoteMicBtn) {
                QGLog.d(TAG, "click remote microphone");
                remoteMicBtn.setEnabled(false);
                Object status = remoteMicBtn.getTag(GameToolbarManager.BattleVoice1v1.VOICE_REMOTE_MICROPHONE_STATUS);
                if (status instanceof Integer) {
                    int statusCode = (Integer) status;
                    if (statusCode == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON) {
                        // Turning the remote mic off reports the result with needOpen true, so the
                        // stored remote status becomes OFF whatever the result.
                        int result = BattleVoice1v1Manager.getInstance().updateRemoteMicrophoneIsEnable(false);
                        updateRemoteMicrophoneCloseResult(result, "", true);
                    } else if (statusCode == GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF) {
                        // Enabling the remote mic is attempted before joining. Only the not-in-room
                        // result leads to a join, and then no open result is reported.
                        int result = BattleVoice1v1Manager.getInstance().updateRemoteMicrophoneIsEnable(true);
                        // 尚未加入语音房间时先加入
                        if (result == BattleVoice1v1Manager.ERROR_CODE_NOT_IN_ROOM) {
                            BattleVoice1v1Manager.getInstance().joinChat(false, true, null);
                            remoteMicBtn.setEnabled(true);
                            return;
                        }
                        // A result of 0 sets the stored remote status to ON; any other result sets
                        // it to OFF.
                        updateRemoteMicrophoneOpenResult(result, "", true);
                    }
                }
                remoteMicBtn.setEnabled(true);
            }
        });
        Bundle mBundle = new Bundle();
        mGameToolbarManager.refreshToolbarLayout(activity, 1, mBundle);
    }

    public void refreshToolbarLayout(Activity activity) {
        mGameToolbarManager.refreshToolbarLayout(activity, 3, null);
    }

    /**
     * Can be called from any thread. On the main thread the change applies immediately; on other
     * threads it is posted through ThreadUtil.
     */
    public void setToolbarVisible(final boolean show) {
        QGLog.d(TAG, "setToolbarVisible; show=" + show + ", hasInit=" + mHasInit);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (mGameToolbarManager == null) {
                    QGLog.w(TAG, "setToolbarVisible; mGameToolbarManager is null, skip");
                    return;
                }
                mGameToolbarManager.setToolbarVisible(show);
            }
        };
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.runOnMainThread(task);
        } else {
            task.run();
        }
    }

    public void updateLocalMicrophoneAnimation(boolean isOpen) {
        mGameToolbarManager.notifyLocalMicrophoneAnimate(AppUtil.getAppContext(), isOpen);
    }

    /**
     * When needOpen is true the stored local status becomes OFF regardless of result. When it is
     * false, the stored status is not changed.
     */
    public void updateLocalMicrophoneCloseResult(int result, String content, boolean needOpen) {
        mGameToolbarManager.notifyLocalMicrophoneCloseResult(AppUtil.getAppContext(), result, content);
        if (needOpen) {
            BattleVoice1v1Manager.getInstance().setLocalMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
        }
    }

    /**
     * Status becomes ON only when result is 0 and needOpen is true. Every other combination stores
     * OFF; for example, result 0 with needOpen false stores OFF.
     */
    public void updateLocalMicrophoneOpenResult(int result, String content, boolean needOpen) {
        mGameToolbarManager.notifyLocalMicrophoneOpenResult(AppUtil.getAppContext(), result, content);
        if (result == 0 && needOpen) {
            BattleVoice1v1Manager.getInstance().setLocalMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
        } else {
            BattleVoice1v1Manager.getInstance().setLocalMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
        }
    }


    public void updateRemoteMicrophoneAnimation(boolean isOpen) {
        mGameToolbarManager.notifyRemoteMicrophoneAnimate(AppUtil.getAppContext(), isOpen);
    }

    /**
     * Same rule as the local close result: needOpen true stores OFF, and false leaves the remote
     * status unchanged.
     */
    public void updateRemoteMicrophoneCloseResult(int result, String content, boolean needOpen) {
        mGameToolbarManager.notifyRemoteMicrophoneCloseResult(AppUtil.getAppContext(), result);
        if (needOpen) {
            BattleVoice1v1Manager.getInstance().setRemoteMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
        }
    }

    /**
     * Same rule as the local open result: only result 0 with needOpen true stores ON, and every
     * other case stores OFF.
     */
    public void updateRemoteMicrophoneOpenResult(int result, String content, boolean needOpen) {
        mGameToolbarManager.notifyRemoteMicrophoneOpenResult(AppUtil.getAppContext(), result);
        if (result == 0 && needOpen) {
            BattleVoice1v1Manager.getInstance().setRemoteMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_ON);
        } else {
            BattleVoice1v1Manager.getInstance().setRemoteMicrophoneStatus(GameToolbarManager.BattleVoice1v1.VOICE_MICROPHONE_STATUS_OFF);
        }
    }
}
