/*
 * Provides one process-wide ad factory, built on AdBaseFactory, that collects ad creators under
 * channel keys and hands game-box ad requests to a single quick-engine creator. The long init
 * wraps the host's instant and add-to-desktop interactors into the library's own interfaces. It
 * passes the quick creator under CHANNEL_UNION and, when an interaction is given, a
 * QuickBasisCreator under key 1000 to checkAndAddCreator. It then runs the short init, which may
 * add a GDT creator before calling initCreator. setShowActivity and the banner, drawer and portal
 * methods do nothing or return null unless the long init has run, and exit clears the singleton
 * and also exits the QuickAdCreator instance.
 */
package com.ixtavio.mobad.factory;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.utils.KeyguardUtils;
import com.ixtavio.mobad.QuickAdCreator;
import com.ixtavio.mobad.QuickBasisCreator;
import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IInitListener;
import com.ixtavio.mobad.ad.IShowAd;
import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGameDrawerAd;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.downloader.FileLoader;
import com.ixtavio.mobad.factory.params.AdParams;
import com.ixtavio.mobad.gdt.GDTAdCreator;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

public class AdFactory extends AdBaseFactory {
    private static final String TAG = "AdFactory";

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed factory once another thread has published it.
     */
    private static volatile AdFactory mInstance;

    /**
     * Set only by the long init and stays null after the short init alone; while null,
     * setShowActivity does nothing and the three game ad methods return null.
     */
    private QuickAdCreator mQuickAdCreator;

    /**
     * 获取单实例对象
     *
     * @return
     */
    public static AdFactory getInstance() {
        // Fast path without locking; the second null check inside the lock stops two racing
        // threads from each building a factory.
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (AdFactory.class) {
            if (mInstance == null) {
                mInstance = new AdFactory();
            }
        }
        return mInstance;
    }

    /**
     * 请求退出需要调用该接口
     *
     * @param context
     */
    public final static void exit(Context context) {
        // Runs under the same class lock used to create the singleton. When no instance exists the
        // call does nothing, including not exiting QuickAdCreator. Afterwards the next getInstance
        // builds a fresh factory whose quick creator is null until the long init runs again.
        synchronized (AdFactory.class) {
            if (null != mInstance) {
                mInstance.exit();
                mInstance = null;
                QuickAdCreator quickAdCreator = QuickAdCreator.getInstance();
                if (null != quickAdCreator) {
                    quickAdCreator.exit();
                }
            }
        }
    }

    /**
     * 该构造函数禁止使用
     */
    private AdFactory() {
    }

    @Override
    public IAd createAd(AdParams params) {
        return super.createAd(params);
    }

    /**
     * 初始化接口
     *
     * @param context
     * @param appId      广告平台产品id
     * @param sdkType    sdk类型
     * @param debug      是否为调试模式
     * @param touristMode 游客模式标识
     */
    @Override
    public void init(Context context, String appId, int sdkType, boolean debug, boolean touristMode) {
        // The keyguard check and all creator wiring below use the application context rather than
        // the one passed in.
        Context appContext = context.getApplicationContext();
        boolean notKeyguardLocked = !(KeyguardUtils.isKeyguardLocked(appContext));// 是否不在锁屏状态
        // GDT is added only outside tourist mode while the screen is unlocked: touristMode=false
        // with the keyguard locked, or touristMode=true in any state, both skip it, and
        // initCreator still runs.
        if (!touristMode && notKeyguardLocked) {
            checkAndAddCreator(appContext, DispatchModel.ChannelEntity.CHANNEL_GDT, new GDTAdCreator(FileLoader.getInstance()
                    , AdTemplateFactoryWrapper.getInstance().getBitmapCache(), getPrivacyFactory()
                    , new CmnService("gdt")));
        }
        initCreator(appContext, debug);
        LogTool.dArray(TAG, "init() touristMode=", touristMode);
    }

    /**
     * 设置当前需要展示广告的Activity，使用quick引擎时有效
     *
     * @param activity
     */
    public void setShowActivity(Activity activity) {
        if (null == mQuickAdCreator) {
            return;
        }
        mQuickAdCreator.setActivity(activity);
    }

    /**
     * 初始化接口
     * @param context
     * @param appId             广告平台产品id
     * @param chId              应用渠道
     * @param aid               媒体id
     * @param platformId        渠道侧平台id
     * @param sdkType           sdk类型
     * @param instantInteractor 指令执行器
     * @param timeout
     * @param extra
     * @param debug             DEBUG 标识
     * @param touristMode       游客模式标识
     * @param assistInteraction 添加平台桌面接口回调
     */
    public void init(Context context, String appId, String chId, String aid, int platformId, int sdkType,
                     IInstantInteractor instantInteractor, long timeout, String extra, boolean debug,
                     boolean touristMode, IAddDesktopInteraction assistInteraction) {
        // Adapts the host-side IInstantInteractor from this package to
        // com.ixtavio.mobad.IInstantInteractor. execute and prepare forward each result only when
        // the library passed a non-null callback, and the two version-name queries always answer
        // null.
        mQuickAdCreator = QuickAdCreator.create(context, chId, aid, platformId, sdkType
                , new com.ixtavio.mobad.IInstantInteractor(){

                    @Override
                    public void execute(Context context, String s, Callback callback, String s1, String s2) {
                        instantInteractor.execute(context, s, new IInstantInteractor.Callback() {
                            @Override
                            public void onFail(int i, String s) {
                                if (null != callback) {
                                    callback.onFail(i, s);
                                }
                            }

                            @Override
                            public void onSucc() {
                                if (null != callback) {
                                    callback.onSucc();
                                }
                            }
                        }, s1, s2);
                    }

                    @Override
                    public void prepare(Context context, String s, Callback callback, String s1, String s2) {
                        instantInteractor.prepare(context, s, new IInstantInteractor.Callback() {
                            @Override
                            public void onFail(int i, String s) {
                                if (null != callback) {
                                    callback.onFail(i, s);
                                }
                            }

                            @Override
                            public void onSucc() {
                                if (null != callback) {
                                    callback.onSucc();
                                }
                            }
                        }, s1, s2);
                    }

                    @Override
                    public String getPlatformVersionName(Context context) {
                        return null;
                    }

                    @Override
                    public String getXgamePlatformVersionName(Context context) {
                        return null;
                    }
                }
                , timeout, extra);
        // Registered under the union channel before its own init call and before the short init at
        // the end of this method reaches initCreator.
        checkAndAddCreator(context, DispatchModel.ChannelEntity.CHANNEL_UNION, mQuickAdCreator);
        mQuickAdCreator.init(context, appId, "", "", debug, new IInitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String s) {

            }
        });
        // The add-to-desktop creator is registered under key 1000 only when the host supplies an
        // interaction. Its results are adapted the same way and dropped when the library-side
        // callback is null.
        if (null != assistInteraction) {
            checkAndAddCreator(context, 1000, new QuickBasisCreator(new com.ixtavio.mobad.IAddDesktopInteraction() {
                @Override
                public boolean allowToAddDesktop() {
                    return assistInteraction.allowToAddDesktop();
                }

                @Override
                public void execute(Context context, Callback callback) {
                    assistInteraction.execute(context, new IAddDesktopInteraction.Callback() {
                        @Override
                        public void onExecFail(int i, String s) {
                            if (null == callback) {
                                return;
                            }
                            callback.onExecFail(i, s);
                        }

                        @Override
                        public void onExecSuccess() {
                            if (null == callback) {
                                return;
                            }
                            callback.onExecSuccess();
                        }
                    });
                }
            }));
        }
        // Runs last, so the quick and desktop creators have already been passed to
        // checkAndAddCreator when the short init optionally adds GDT and calls initCreator.
        init(context, appId, sdkType, debug, touristMode);
    }

    /**
     * 创建游戏横幅广告对象
     * @param activity  展示广告的Activity
     * @param posId  广告位id
     * @param listener  横幅广告回调
     * @param quickRefresh
     * @return
     */
    public IGameBannerAd createGameBannerAd(Activity activity, String posId, IGameBoxAdListener listener, int quickRefresh) {
        // Null when only the short init has run, and again on the fresh factory that getInstance
        // builds after exit().
        if (null == mQuickAdCreator) {
            return null;
        }
        return mQuickAdCreator.createGameBannerAd(activity, posId, listener, quickRefresh);
    }

    /**
     * 创建游戏抽屉广告对象
     * @param activity 展示广告的Activity
     * @param posId  广告位id
     * @param listener  抽屉广告回调
     * @return
     */
    public IGameDrawerAd createGameDrawerAd(Activity activity, String posId, IShowAd.IShowAdListener listener) {
        // Same guard as the banner method: no quick creator means no drawer ad.
        if (null == mQuickAdCreator) {
            return null;
        }
        return mQuickAdCreator.createGameDrawerAd(activity, posId, listener);
    }

    /**
     * 创建游戏插屏广告对象
     * @param activity 展示广告的Activity
     * @param posId  广告位id
     * @param listener  插屏广告回调
     * @return
     */
    public IGamePortalAd createGamePortalAd(Activity activity, String posId, IGameBoxAdListener listener) {
        // Same guard again; a null return means the long init has not run on this factory.
        if (null == mQuickAdCreator) {
            return null;
        }
        return mQuickAdCreator.createGamePortalAd(activity, posId, listener);
    }
}
