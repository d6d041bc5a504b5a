/*
 * Decides whether the system game assistant app ("com.oplus.games") can show its panel and sends
 * it ENTER or STOP requests for a given game. callAssistant passes three gates in order: the
 * cached ability check, the ad-experience check and a known action. Only then does it build an
 * explicit service intent with the caller package, the game package and a process number, and
 * start it on API 26 and above. The ability answer comes from a ContentResolver.call on the
 * assistant's provider and is kept in one volatile Boolean. That field is shared by the sync and
 * async query paths, and nothing in this class resets it.
 */
package com.nearme.play.sdk.task.floating.assistant;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.utils.ThreadUtil;

/**
 * 游戏助手相关的能力对接
 */

public class GameAssistantManager {
    /**
     * Log tag used by every message in this class.
     */
    public static final String TAG = "GameAssistantManager";

    // enter assistant
    public static final String ASSISTANT_ENTER_ACTION = "ENTER";
    /**
     * ENTER reason values; callAssistant only writes the reason into its log lines and never puts
     * it into the intent.
     */
    public static final String ASSISTANT_ENTER_REASON_SLIDE_GAME = "SLIDE_GAME";
    public static final String ASSISTANT_ENTER_REASON_PAN_OR_FOLD = "PAN_OR_FOLD"; //折叠屏窗口切换
    public static final String ASSISTANT_ENTER_REASON_SPLIT_HIDE = "SPLIT_HIDE"; //切换为小屏时
    public static final String ASSISTANT_ENTER_REASON_ZOOM_HIDE = "ZOOM_HIDE"; //切换为小窗时
    public static final String ASSISTANT_ENTER_REASON_GAME_RESUME = "GAME_RESUME"; //游戏恢复时
    public static final String ASSISTANT_ENTER_REASON_DEVICE_LOGIN = "DEVICE_LOGIN";
    public static final String ASSISTANT_ENTER_REASON_SERVER_CHOOSE_ASSISTANT = "SERVER_CHOOSE_ASSISTANT";
    public static final String ASSISTANT_MODE_REASON_SERVER_CHOOSE_FLOATING = "SERVER_CHOOSE_FLOATING";
    // stop assistant
    public static final String ASSISTANT_STOP_ACTION = "STOP";
    /**
     * STOP reason values; like the ENTER reasons they are only logged.
     */
    public static final String ASSISTANT_STOP_REASON_SPLIT_SHOW = "SPLIT_SHOW"; //切换为大屏时
    public static final String ASSISTANT_STOP_REASON_ZOOM_SHOW = "ZOOM_SHOW"; //切换为全屏时
    public static final String ASSISTANT_STOP_REASON_GAME_RESTART = "GAME_RESTART";
    public static final String ASSISTANT_STOP_REASON_GAME_PAUSE = "GAME_PAUSE"; //游戏暂停时

    // 悬浮窗绘制方式
    public static final int SIDE_BAR_TYPE_FLOATING = 1;
    public static final int SIDE_BAR_TYPE_ASSISTANT = 2;

    // 强制展示场景
    public static final int NO_FORCE_USE = 0; //普通场景判定
    public static final int FORCE_USE_FLOATING = 1;

    private static final String AUTHORITY = "com.oplus.games.provider.InterfaceProvider";
    private static final String PATH = "interface";
    private static final String METHOD = "getInstantPullAssistantStatus";
    /**
     * Extra keys put on the assistant intent: caller package, game package and process number.
     */
    private static final String FROM_PACKAGE_NAME = "from_pkg_name";
    private static final String GAME_PACKAGE_NAME = "game_pkg_name";
    private static final String GAME_PROCESS_NUM = "game_process_num";

    /**
     * Optional source of the process number; while it is null, callAssistant sends -1.
     */
    private IGameProcessProvider mProcessProvider;
    /**
     * Tri-state cache: null means not checked yet, TRUE or FALSE is the stored answer. It is
     * volatile so a value written by the async worker thread is seen by callers on other threads.
     * A FALSE answer is kept as well, so a permission granted later is not noticed by this
     * instance.
     */
    private volatile Boolean mHasAssistantAbility = null;
    private static GameAssistantManager mInstance;

    private GameAssistantManager() {
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static GameAssistantManager getInstance() {
        if (null == mInstance) {
            mInstance = new GameAssistantManager();
        }

        return mInstance;
    }


    /**
     * 调用游戏助手浮窗
     *
     * @param fromPkgName 用于标记消息的发起方包名
     * @param gamePkgName 用于指定游戏助手将要唤起浮窗的游戏包名
     * @param action      Action: “ENTER” / “STOP”
     * @param reason      Reason: 需要本方进行勾选使用的原因，仅作记录，助手端不做处理
     * @return true：调用助手成功；false：调用助手失败，原因包括未授权、助手不存在等
     */
    public boolean callAssistant(Context context, String fromPkgName, String gamePkgName, String action, String reason) {
        QGLog.w(TAG, "enter method callAssistant, gamePkg: " + gamePkgName + ", action: " + action + ", reason: " + reason);
        // The ability check comes first; on a cache miss it runs the provider query on the calling
        // thread, so the first call can block.
        if (!queryHasAssistantAbility(context)) {
            QGLog.w(TAG, "callAssistant failed, has no assistant ability");
            return false;
        }

        // Even with the ability present, a false answer from the ad-experience check for this game
        // stops the call before any intent is built.
        if(!AdExperienceManager.getInstance().shouldShowFloatingView(context, gamePkgName)) {
            QGLog.w(TAG, "callAssistant, should not start assistant panel because ad experience level is low.");
            return false;
        }

        Intent assistantIntent;
        // action must be non-null, because a switch on a null String throws NullPointerException,
        // and that happens outside the try below. Any action other than "ENTER" or "STOP" returns
        // false.
        switch (action) {
            case ASSISTANT_ENTER_ACTION:
                assistantIntent = new Intent("oplus.intent.game.MINI_GAME_START");
                assistantIntent.setComponent(new ComponentName("com.oplus.games", "com.oplus.games.service.GameEventService"));
                break;
            case ASSISTANT_STOP_ACTION:
                assistantIntent = new Intent("oplus.intent.game.MINI_GAME_STOP");
                assistantIntent.setComponent(new ComponentName("com.oplus.games", "com.oplus.games.service.GameEventService"));
                break;
            default:
                QGLog.e(TAG, "callAssistant, not supported action yet： " + action);
                return false;
        }

        assistantIntent.putExtra(FROM_PACKAGE_NAME, fromPkgName);
        assistantIntent.putExtra(GAME_PACKAGE_NAME, gamePkgName);
        // With no provider set, the process number extra is -1 rather than being left out.
        int processId = mProcessProvider != null ? mProcessProvider.getCurrentProcessId(context) : -1;
        assistantIntent.putExtra(GAME_PROCESS_NUM, processId);
        // Any exception thrown by startService is logged and turns into a false result instead of
        // reaching the caller.
        try {
            // Below API 26 the service is never started and the call reports failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startService(assistantIntent);
            } else {
                QGLog.e(TAG, "callAssistant, assistant service is not started below API 26");
                return false;
            }
            QGLog.w(TAG, "callAssistant successfully, gamePkg: " + gamePkgName + ", action: " + action + ", reason: " + reason);
            return true;
        } catch (Exception e) {
            QGLog.e(TAG, "callAssistant, encountered exception when call assistant's service: ", e);
        }

        return false;
    }

    /**
     * 查询是否有呼起游戏助手的能力
     *
     * @return true：有助手且助手悬浮窗权限正常；false：无助手或悬浮窗权限异常
     */
    public boolean queryHasAssistantAbility(Context context) {
        if (mHasAssistantAbility != null) {
            // 命中缓存
            QGLog.w(TAG, "queryHasAssistantAbility: use cached value: " + mHasAssistantAbility);
            return mHasAssistantAbility;
        }
        // 缓存未命中
        boolean hasAbility = checkHasAssistantAbility(context);
        mHasAssistantAbility = hasAbility;
        QGLog.w(TAG, "queryHasAssistantAbility: update cached value: " + hasAbility);
        return hasAbility;
    }

    /**
     * Receives the ability answer from queryHasAssistantAbilityAsync.
     */
    public interface AbilityQueryCallback {
        void onResult(boolean hasAbility);
    }

    /**
     * @param callback 命中缓存时在调用线程回调，否则在子线程回调
     */
    public void queryHasAssistantAbilityAsync(final Context context, final AbilityQueryCallback callback) {
        // A null callback is allowed: the result is then still computed and cached, but not
        // delivered.
        if (mHasAssistantAbility != null) {
            // 命中缓存
            QGLog.w(TAG, "queryHasAssistantAbilityAsync: use cached value: " + mHasAssistantAbility);
            if (callback != null) {
                callback.onResult(mHasAssistantAbility);
            }
            return;
        }
        // 缓存未命中
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                boolean hasAbility = queryHasAssistantAbility(context);
                if (callback != null) {
                    callback.onResult(hasAbility);
                }
            }
        });
    }

    private boolean checkHasAssistantAbility(Context context) {
        QGLog.w(TAG, "enter checkHasAssistantAbility");

        // A null context returns false, and the caller caches that false.
        if (context == null) {
            QGLog.e(TAG, "checkHasAssistantAbility, context is null");
            return false;
        }

        // If the assistant package is absent, the check stops here without querying the provider.
        if (!AppUtil.appExistByPkgName(context, "com.oplus.games")) {
            QGLog.w(TAG, "game assistant has installed on this device");
            return false;
        }

        QGLog.w(TAG, "check whether assistant permission is ok");
        ContentResolver contentResolver = context.getContentResolver();
        Uri openSenseModeUri = Uri.parse("content://" + AUTHORITY + "/" + PATH);
        // The provider is called with an empty argument bundle and a null arg string.
        Bundle queryArgs = new Bundle();

        boolean isPanelEnable;
        boolean isFloatingWindowEnable;

        try {
            Bundle bundle = contentResolver.call(openSenseModeUri, METHOD, null, queryArgs);
            if (bundle != null) {
                // Only the exact string "0" counts as enabled; a missing key gives null and counts
                // as disabled. For example, isPanelEnabled "0" with isFloatingWindowEnabled "1"
                // gives false.
                isPanelEnable = "0".equals(bundle.getString("isPanelEnabled"));
                isFloatingWindowEnable = "0".equals(bundle.getString("isFloatingWindowEnabled"));

                // "0" means the permission is granted
                if (isPanelEnable && isFloatingWindowEnable) {
                    QGLog.e(TAG, "both panal and floating window are ok");
                    return true;
                } else {
                    // When both flags are off, only the panel message is logged, because the
                    // else-if is skipped.
                    if (!isPanelEnable) {
                        QGLog.e(TAG, "panel permission is not open");
                    } else if (!isFloatingWindowEnable) {
                        QGLog.e(TAG, "floating window permission is not open");
                    }
                    // 权限异常，拉起失败
                    return false;
                }
            } else {
                QGLog.e(TAG, "assistant's return bundle is null");
                return false;
            }
        } catch (Exception e) {
            QGLog.e(TAG, "encountered exception when call assistant's ContentProvider: ", e);
            return false;
        }
    }

    /**
     * Must be called before callAssistant for the intent to carry a real process number instead of
     * -1.
     */
    public void setProcessProvider(IGameProcessProvider provider) {
        mProcessProvider = provider;
    }

    /**
     * Supplies the process number that callAssistant puts on the intent.
     */
    public interface IGameProcessProvider {
        public int getCurrentProcessId(Context context);
    }

}
