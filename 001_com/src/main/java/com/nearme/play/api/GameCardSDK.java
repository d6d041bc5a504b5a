/*
 * Process-wide singleton whose card operations require a prior init that stores InitParams.
 * getGlobalCard, launchGame and preLoadGame log an error and return early until that has happened.
 * getGlobalCard lazily builds one GameCardCore from the stored params and returns it until
 * removeGlobalCard clears it. launchGame hands the router and init params to RouterActivity as
 * Intent extras.
 */
package com.nearme.play.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nearme.play.context.SdkCallback;
import com.nearme.play.frame.GameCardCore;
import com.nearme.play.frame.LaunchHelper;
import com.nearme.play.frame.PreloadManager;
import com.nearme.play.router.RouterActivity;
import com.nearme.play.router.RouterParams;
import com.nearme.play.utils.SLogger;

/**
 * 小游戏消息流卡片SDK，提供消息流卡片核心交互接口.
 */
public class GameCardSDK {

    private static final String TAG = "CardSDK";
    private GameCard mGameCard;
    private InitParams mInitParams;

    private GameCardSDK() {
    }

    /**
     * get GameCardSDK instance
     *
     * @return GameCardSDK instance
     */
    public static final GameCardSDK getInstance() {
        // Holder idiom: the instance is built when Holder is first loaded, which the JVM does once
        // and thread-safely.
        return GameCardSDK.Holder.mInstance;
    }

    /**
     * get GameCard callback interface, all the game-card's operations will be called by this interface
     *
     * @return GameCard callback interface
     */
    public GameCard getGlobalCard() {
        SLogger.d(TAG, "enter getGlobalCard");
        if (mInitParams == null) {
            SLogger.e(TAG, "error, init sdk first!!!");
            return null;
        }
        // Created on first call and cached, so later calls return the same card until
        // removeGlobalCard drops it.
        if (mGameCard == null) {
            SLogger.d(TAG, "getGlobalCard, current mGameCard is null, instantiate a new gameCard");
            mGameCard = new GameCardCore(mInitParams);
        } else {
            SLogger.e(TAG, "getGlobalCard, current mGameCard is not null");
        }
        return mGameCard;
    }

    /**
     * 初始化SDK
     *
     * @param context          上下文
     * @param initParams SDKInitParams 详细见：{@link InitParams}
     */
    public void init(Context context, InitParams initParams) {
        // A null initParams leaves mInitParams unset, so hasInit stays false and a later init call
        // is still accepted.
        if (mInitParams != null) {
            SLogger.e(TAG, "re-init not supported!!!");
            return;
        }
        if (initParams != null) {
            mInitParams = initParams;
        }

        // Runs for each accepted call, with the application context rather than the one passed in.
        LaunchHelper.initCardProcess(context.getApplicationContext(), initParams);
    }

    /**
     * 启动游戏
     *
     * @param context      上下文
     * @param routerParams 启动参数
     */
    public void launchGame(Context context, RouterParams routerParams) {
        if (mInitParams == null) {
            SLogger.e(TAG, "launch error, init sdk first!!!");
            return;
        }
        Intent intent = new Intent(context, RouterActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // routerParams must be non-null; a null launch URI only leaves the intent data unset.
        if (routerParams.getLaunchUri() != null) {
            intent.setData(routerParams.getLaunchUri());
        }
        intent.putExtra("EXTRA_ROUTER", routerParams);
        intent.putExtra("EXTRA_INIT", mInitParams);

        context.startActivity(intent);

    }

    /**
     * 预加载游戏，可以预先准备游戏资源等
     * @param context ：上下文
     * @param pkgName ：游戏包名
     * @param callback ： 回调接口
     */
    public void preLoadGame(Context context, String pkgName, SdkCallback callback) {
        if (mInitParams == null) {
            SLogger.e(TAG, "preload error, init sdk first!!!");
            return;
        }
        PreloadManager.getInstance().preloadGame(context, pkgName, callback);
        // Each game preload also triggers a core preload, passed no callback.
        PreloadManager.getInstance().preloadCore(null);
    }

    public boolean hasInit() {
        return mInitParams != null;
    }

    /**
     * 销毁全局 gameCard 对象
     */
    public boolean removeGlobalCard() {
        SLogger.d(TAG, "enter removeGlobalCard");

        // Only drops the reference; nothing here exits or destroys the card, and the method
        // returns true in every case.
        if (mGameCard != null) {
            SLogger.d(TAG, "removeGlobalCard, current mGameCard is not null");
            mGameCard = null;
        }

        return true;
    }

    public static final class Holder {
        private static final GameCardSDK mInstance = new GameCardSDK();

        private Holder() {
        }
    }
}
