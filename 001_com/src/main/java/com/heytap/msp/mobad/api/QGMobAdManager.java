/*
 * Mini-game facade over the shared MobAdManager singleton. init checks its inputs, converts
 * QGInitParams into an InitParams fixed to the CN region, and starts MobAdManager. Only when that
 * reports success does it initialise ServiceManager with the values InitParams does not carry, and
 * then notify the caller. exit resets ServiceManager before shutting MobAdManager down, and the
 * remaining methods forward to MobAdManager or ShieldStrategyManager.
 */
package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.ixtavio.mobad.qa.service.ServiceManager;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

public class QGMobAdManager {

    private static final String TAG = "QuickMobAdManager";

    private MobAdManager mobAdManagerImpl;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile QGMobAdManager sMobAdManager;


    private QGMobAdManager() {
        mobAdManagerImpl = MobAdManager.getInstance();
    }

    public static QGMobAdManager getInstance() {
        if (sMobAdManager == null) {
            // Locks on MobAdManager.class rather than this class, so it shares that monitor with
            // any other code synchronising on MobAdManager.class.
            synchronized (MobAdManager.class) {
                if (sMobAdManager == null) {
                    sMobAdManager = new QGMobAdManager();
                }
            }
        }
        return sMobAdManager;
    }

    /**
     * 获取广告SDK版本code号
     */
    public int getSdkVerCode() {
        return MobAdManager.getInstance().getSdkVerCode();
    }

    /**
     * 获取广告SDK版本名
     */
    public String getSdkVerName() {
        return MobAdManager.getInstance().getSdkVerName();
    }


    /**
     * 广告SDK退出，释放资源
     */
    public void exit(Context Context) throws NullPointerException {
        // Null is rejected before ServiceManager.reset(), so a failed call leaves both managers
        // untouched.
        if (Context == null) {
            throw new NullPointerException("context is null.");
        }
        ServiceManager.reset();
        MobAdManager.getInstance().exit(Context);
    }


    /**
     * SDK初始化
     *
     * @param activity    Activity
     * @param appId       广告的appid
     * @param initParams  参数
     * @param iInitListener 初始化回调
     * @throws NullPointerException 异常
     */
    public void init(final Activity activity, final String appId, final QGInitParams initParams, IInitListener iInitListener) throws NullPointerException {
        // An Activity, a non-empty appId and params are required. If any is missing, the listener,
        // if present, gets "params check fail" and MobAdManager is never called, so these cases
        // throw no exception.
        if (activity == null || TextUtils.isEmpty(appId) || initParams == null) {
            if (iInitListener != null) {
                iInitListener.onFailed("params check fail");
            }
            return;
        }
        InitParams mobInitParams = new InitParams.Builder()
                .setAppInfo(initParams.packageName, initParams.versionName, initParams.versionCode)
                .setAppOUIDStatus(initParams.appOUIDStatus)
                .setExtra(initParams.extra)
                .setDebug(initParams.debug)
                .setRegion(InitParams.Builder.Region.CN)
                .setIInstantInteractor(initParams.instantInteractor)
                .setUserLoginTimestamp(initParams.userLoginTimestamp)
                .setTouristMode(initParams.touristMode)
                .setAccount(initParams.token, initParams.vipStatus, initParams.vipHandler)
                .setClassifyByAgeProvider(initParams.classifyByAgeProvider)
                .setAdvanceModel(initParams.advanceMode)
                .setAddDesktopInteraction(initParams.addDesktopInteraction)
                .setEnterSource(initParams.enterSource, initParams.adTraceData)
                .setMobCustomController(initParams.customController)
                .build();
        // dayFirstLoginTimestamp and adFlags are not in InitParams and reach the SDK only through
        // the ServiceManager.init call in onSuccess. That call comes before the caller's
        // onSuccess, so ServiceManager is ready by the time the caller hears of success; on
        // failure it stays uninitialised.
        MobAdManager.getInstance().init(activity, appId, mobInitParams, new IInitListener() {
            @Override
            public void onSuccess() {
                // 初始化成功后再初始化ServiceManager
                ServiceManager.init(activity, appId, initParams.appOUIDStatus, initParams.packageName, initParams.userLoginTimestamp, initParams.dayFirstLoginTimestamp, initParams.adFlags);
                if (iInitListener != null) {
                    iInitListener.onSuccess();
                }
            }

            @Override
            public void onFailed(String error) {
                if (iInitListener != null) {
                    iInitListener.onFailed(error);
                }
            }
        });

    }


    public void initTTDownload(Context context, boolean supportMultiProcess, String processName) {
        MobAdManager.getInstance().initTTDownload(context, supportMultiProcess, processName);
    }

    /**
     * 是否为支持的机型
     */
    public boolean isSupportedMobile() {
        return MobAdManager.getInstance().isSupportedMobile();
    }

    public void refreshAccount(String openId, InitParams.Builder.VIPStatus status) {
        MobAdManager.getInstance().refreshAccount(openId, status);
    }

    public void setAdFlag(int adFlag) {
        // Goes to ShieldStrategyManager instead of MobAdManager and passes the flag as the shield
        // version.
        ShieldStrategyManager.getInstance().setShieldVersion(adFlag);
    }
    public void setAdTraceData(String adTraceData) {
        MobAdManager.getInstance().setAdTraceData(adTraceData);
    }

}
