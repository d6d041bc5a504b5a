/*
 * Builds the quick-app ad creator as a process-wide singleton. create() makes a new instance and
 * stores it, replacing any earlier one, and getInstance() returns it. The constructor passes a
 * rewarded-video player, an interactor bound to the quick-app package name, a JS-engine factory, a
 * PrivacyStarter and an unlock handler to the base creator. It then records the quick-app package,
 * version name and version code. The three game-box factory methods share one guard pattern, and
 * exit() and setActivity() push the current activity into the player and the interactor.
 */
package com.ixtavio.mobad;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.cmn.biz.web.js.api.JsCommonInitParams;
import com.ixtavio.mobad.activity.webview.IMixJsEngineCreator;
import com.ixtavio.mobad.activity.webview.js.MixAdJsEngine;
import com.ixtavio.mobad.activity.webview.listener.IJSListener;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.UnlockHandler;
import com.ixtavio.mobad.gamebox.banner.InterGameBannerAd;
import com.ixtavio.mobad.gamebox.portal.InterGamePortalAd;
import com.ixtavio.mobad.gamedrawer.InterGameDrawerAd;
import com.ixtavio.mobad.web.QuickJsEngine;

public class QuickAdCreator extends MobBaseAdCreator {

    /**
     * Set only by create(). The anonymous engine factory reads the package and version through
     * this field, so it must point at this instance before any engine is built.
     */
    private static QuickAdCreator mInstance = null;

    private String mQaPkgName;
    private String mQaVerName;
    private int mQaVerCode;


    private QuickAdCreator(final Context context, String qaPkgName, String qaVerName, int qaVerCode, int quickGameApp, IInstantInteractor instantInteractor, long instantDelayTime, String instantKey) {
        super(new RewardedVideoAdPlayer(), new AdInteractor(instantInteractor, qaPkgName), new IMixJsEngineCreator() {
            @Override
            public MixAdJsEngine createMixAdJsEngine(Activity activity, JsCommonInitParams jsCommonInitParams, IJSListener ijsListenerInner) {
                // Reads getInstance() when an engine is created rather than capturing the
                // constructor arguments, so the engine gets the values of the most recently
                // created instance. Calling this before create() has stored mInstance would
                // dereference null.
                return new QuickJsEngine(activity, getInstance().getQaPkgName(), getInstance().getQaVerName(), getInstance().getQaVerCode(), jsCommonInitParams, ijsListenerInner);
            }
        }, new PrivacyStarter(), new UnlockHandler(context));
        // A plain Context is accepted here. setActivity is called only when the context is an
        // Activity.
        if (context instanceof Activity) {
            this.setActivity((Activity) context);
        }
        mQaPkgName = qaPkgName;
        mQaVerName = qaVerName;
        mQaVerCode = qaVerCode;
    }

    public static final QuickAdCreator create(Context context, String qaPkgName, String qaVerName, int qaVerCode, int quickGameApp, IInstantInteractor instantInteractor, long instantDelayTime, String instantKey) {
        mInstance = new QuickAdCreator(context, qaPkgName, qaVerName, qaVerCode, quickGameApp, instantInteractor,instantDelayTime,instantKey);
        return mInstance;
    }

    /**
     * 创建游戏栏横幅广告
     *  @param activity    上下文对象
     * @param posId
     * @param listener    广告接口
     * @param gameBoxWidth
     */
    public IGameBannerAd createGameBannerAd(Activity activity, String posId, IGameBoxAdListener listener, int gameBoxWidth) {
        // Returns null both before initialisation and when no AdContext exists for the activity,
        // so callers must null-check the result. The drawer and portal factories below follow the
        // same rule.
        if (!isInitial()) {
            return null;
        }
        AdContext adContext = getAdContext(activity);
        if (adContext != null) {
            return new InterGameBannerAd(activity, adContext, posId, mInteractor, listener, gameBoxWidth, mUnlockHandler);
        }
        return null;
    }

    /**
     * 创建栏侧边栏广告
     *  @param activity    上下文对象
     * @param posId
     * @param listener
     */
    public IGameDrawerAd createGameDrawerAd(Activity activity, String posId, IShowAd.IShowAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        AdContext adContext = getAdContext(activity);
        if (adContext != null) {
            return new InterGameDrawerAd(activity, adContext, posId, mInteractor, listener, mUnlockHandler);
        }
        return null;
    }

    /**
     * 创建游戏栏插屏广告
     *  @param activity    上下文对象
     * @param posId
     * @param listener    广告接口
     */
    public IGamePortalAd createGamePortalAd(Activity activity, String posId, IGameBoxAdListener listener) {
        if (!isInitial()) {
            return null;
        }
        AdContext adContext = getAdContext(activity);
        if (adContext != null) {
            return new InterGamePortalAd(activity, adContext, posId, mInteractor, listener, mUnlockHandler);
        }
        return null;
    }


    /**
     * 退出
     */
    @Override
    public void exit() {
        super.exit();
        // Skips the player and interactor reset when no instance has been created through
        // create().
        if (mInstance == null) {
            return;
        }
        ((RewardedVideoAdPlayer) mRewardedVideoPlayer).setActivity(null);
        ((AdInteractor) mInteractor).exit();
    }


    /**
     * 设置activity
     *
     * @param activity 传入的activity
     */
    public void setActivity(Activity activity) {
        ((RewardedVideoAdPlayer) mRewardedVideoPlayer).setActivity(activity);
        ((AdInteractor) mInteractor).setActivity(activity);
    }

    /**
     * 获取单例
     *
     * @return QuickAdCreator
     */
    public final static QuickAdCreator getInstance() {
        return mInstance;
    }

    /**
     * 获取用户行为事件
     *
     * @return AdInteractor
     */
    public IInteractor getInteractor() {
        // Returns the same interactor instance that is handed to every game-box ad created here.
        return mInteractor;
    }
    public String getQaPkgName() {
        return mQaPkgName;
    }

    public int getQaVerCode() {
        return mQaVerCode;
    }

    public String getQaVerName() {
        return mQaVerName;
    }

}
