/*
 * Keeps one process-wide set of ad business components behind static getters that create the
 * singleton on first use. Callers start it through initAndroid or initInstantPlatform, which pack
 * their arguments into an Info and run the synchronized init. init sets up the info provider, the
 * ServiceManager layers and each component in a fixed order, then queues device collection and
 * screen-metric lookups on IO threads. exitAll tears everything down and drops the singleton, so
 * the next getter call builds a fresh, uninitialized instance.
 */
package com.ixtavio.mobad.bservice;

import android.content.Context;
import android.util.Log;

import com.ixtavio.cmn.SdkBootStatusManager;
import com.ixtavio.cmn.WxInfoManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.bservice.config.ControlConfig;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.bservice.crash.CrashManager;
import com.ixtavio.mobad.bservice.filter.AdFilterReporter;
import com.ixtavio.mobad.bservice.statistic.StatisticManager;
import com.ixtavio.mobad.bservice.watch.WatchManager;
import com.ixtavio.mobad.service.ServiceManager;
import com.ixtavio.mobad.service.filter.AdFilterManager;
import com.ixtavio.mobad.service.info.CustomInfoController;
import com.ixtavio.mobad.service.info.DefaultCustomProvider;
import com.ixtavio.mobad.service.info.InfoManager;
import com.ixtavio.mobad.service.tasks.DeviceInfoUtils;
import com.ixtavio.mobad.service.tasks.TasksManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizServiceManager {
    private static final String TAG = "bService";

    /**
     * Handed to TasksManager.startCollect as the device-info condition. Sensor collection follows
     * the dispatch model's disallow flag, inverted; the Wi-Fi, location, phone-state and storage
     * answers and the MAC address come from CustomInfoController at the moment of each call.
     */
    public static class CustomCondition implements DeviceInfoUtils.ICondition {
        private CustomCondition() {
        }

        @Override
        public boolean allowCollectSensor() {
            // Goes through the static getter, so it reads the dispatch model of whichever
            // singleton is current when asked, not necessarily the one that started collection.
            return !getDispatchModel().disallowCollectSensor();
        }

        @Override
        public boolean allowCollectWifi() {
            return CustomInfoController.getInstance().isCanUseWifiState();
        }

        @Override
        public boolean allowLocation() {
            return CustomInfoController.getInstance().isCanUseLocation();
        }

        @Override
        public boolean allowReadPhoneState() {
            return CustomInfoController.getInstance().isCanUsePhoneState();
        }

        @Override
        public boolean allowSdcardState() {
            return CustomInfoController.getInstance().isCanUseWriteExternal();
        }

        @Override
        public String getMacAddress() {
            return CustomInfoController.getInstance().getMacAddress();
        }
    }

    private DispatchModel mDispatchModel;
    private AdFilterManager mAdFilterManager;
    private AccountManager mAccountManager;
    private ControlConfig mControlConfig;
    private StatisticManager mStatisticManager;
    private WatchManager mWatchManager;
    private CrashManager mCrashManager;
    private TasksManager mTaskManager;
    private AdFilterReporter mAdFilterReporter;
    private InfoProvider mInfo;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance; exitAll sets
     * it back to null.
     */
    private static volatile BizServiceManager mInstance;

    /**
     * Set true only once every step up to queuing collection has succeeded; volatile so isInitial
     * on other threads sees it. The catch in init resets it, and exitAll discards it along with
     * the instance.
     */
    private volatile boolean mInitial = false;
    
    //当前广告服务是否可以使用移动聚合的开关聚合
    private final Map<String,Integer> mCanUseMobCoreStatusMap = new ConcurrentHashMap<>();

    /**
     * Every component gets the same BizServicesProxy, which answers through the static getters, so
     * components reach one another via the current singleton instead of holding direct references.
     */
    private BizServiceManager() {
        IBizServicesContext ctx = new BizServicesProxy();
        mDispatchModel = new DispatchModel(ctx);
        mAdFilterManager = new AdFilterManager();
        mAccountManager = new AccountManager(ctx);
        mControlConfig = new ControlConfig();
        mStatisticManager = new StatisticManager(ctx);
        mWatchManager = new WatchManager(ctx);
        mCrashManager = new CrashManager(ctx);
        mTaskManager = new TasksManager(ctx);
        mAdFilterReporter = new AdFilterReporter(ctx);
        mInfo = new InfoProvider();
    }

    /**
     * Called only from exitAll while it holds the class lock and mInstance is still this object,
     * so getInfo and the other getters used here return this instance rather than building a new
     * one.
     */
    private void exit() {
        final InfoProvider info = getInfo();
        if (info != null) {
            info.exit();
        }
        getTaskManger().destroy();
        getAccountManager().clean();
        mCanUseMobCoreStatusMap.clear();
        SdkBootStatusManager.getInstance().exit();
    }

    public static void exitAll() {
        // Runs first and outside the lock, so ServiceManager is shut down even when no instance
        // exists.
        ServiceManager.exit();
        synchronized (BizServiceManager.class) {
            if (mInstance != null) {
                mInstance.exit();
                // From here any static getter builds a fresh instance with mInitial false; for
                // example, isInitial() right after exitAll returns false until init runs again.
                mInstance = null;
            }
        }
    }

    public static AccountManager getAccountManager() {
        return getInstance().mAccountManager;
    }

    public static AdFilterManager getAdFilterManager() {
        return getInstance().mAdFilterManager;
    }
    
    public static AdFilterReporter getAdFilterReporter() {
        return getInstance().mAdFilterReporter;
    }

    public static final int getCanUseMobCoreStatus(String configIdMd5){
        // -1 comes back when the key has no entry or the lookup throws; a null key makes
        // ConcurrentHashMap throw NullPointerException, which the catch logs, also giving -1.
        int res = -1 ;
        try {
            if(getInstance().mCanUseMobCoreStatusMap.containsKey(configIdMd5)){
                Integer canUseStatus = getInstance().mCanUseMobCoreStatusMap.get(configIdMd5);
                if(canUseStatus != null){
                    res = canUseStatus.intValue() ;
                }
            }
        } catch(Exception e){
            LogTool.w(TAG,"getCanUseMobCoreStatus() failed",e) ;
        }
        return res ;
    }

    public static ControlConfig getControlConfig() {
        return getInstance().mControlConfig;
    }

    public static CrashManager getCrashManager() {
        return getInstance().mCrashManager;
    }

    public static DispatchModel getDispatchModel() {
        return getInstance().mDispatchModel;
    }

    public static InfoProvider getInfo() {
        return getInstance().mInfo;
    }

    /**
     * Double-checked locking: the first volatile read skips the lock once an instance exists, and
     * the second read under the lock stops two threads from each building one.
     */
    private static BizServiceManager getInstance() {
        BizServiceManager instance = mInstance;
        if (instance == null) {
            synchronized (BizServiceManager.class) {
                instance = mInstance;
                if (instance == null) {
                    instance = new BizServiceManager();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    public static StatisticManager getStatisticManager() {
        return getInstance().mStatisticManager;
    }

    public static TasksManager getTaskManger() {
        return getInstance().mTaskManager;
    }

    public static WatchManager getWatchManager() {
        return getInstance().mWatchManager;
    }

    /**
     * Synchronized on the instance, so concurrent calls run one at a time; a later call after
     * success logs and returns, ignoring its new arguments. info and sdkInfo are dereferenced
     * directly, so a null sdkInfo throws NullPointerException, which the catch turns into a full
     * exitAll.
     */
    private synchronized void init(final Context context, Info info, InfoManager.SdkInfo sdkInfo,
                                   InfoManager.InstantPlatformInfo instantPlatformInfo, InfoManager.XgamePlatformInfo xgamePlatformInfo,
                                   InfoManager.QGExtraInfo qgExtraInfo, String appName, InfoManager.IClassifyByAgeProvider ageProvider, ICustomProvider customProvider) {
        try {
            if (mInitial) {
                LogTool.d(TAG, "init() but had initialized.");
                return;
            }

            ICustomProvider customProvider1;
            // A null provider falls back to DefaultCustomProvider; the chosen one supplies the
            // minors-mode settings and is passed on to the ability and logic service setup.
            if (customProvider == null) {
                customProvider1 = new DefaultCustomProvider();
            } else {
                customProvider1 = customProvider;
            }

            LogTool.d(TAG, "mInfo initialized.");
            getInfo().init(context, info, appName, ageProvider, customProvider1.getMinorsMode(), customProvider1.getMinorsModeEnable(), customProvider1.getMinorsModeAgeRange());
            //初始化基础类库
            ServiceManager.initBaseService(context, info.isDebug, info.touristMode, info.region);
            //初始化Crash上报服务
            getCrashManager().init();
            //初始化能力层sdk
            ServiceManager.initAbilityService(context, info.appOUIDStatus, info.touristMode, info.isNeedKeyGuard, customProvider1);
            getDispatchModel().init(context, info.appId, info.appPackageName, info.platform, sdkInfo.getSdkVerCode(), info.userLoginTime);
            getStatisticManager().init(context, info.appId, sdkInfo.getSdkVerCode(), sdkInfo.getCoverVerCode());
            getControlConfig().init(context, info.appId, sdkInfo.getSdkVerCode(), info.platform);
            //初始化业务层sdk
            ServiceManager.initLogicService(context, instantPlatformInfo, xgamePlatformInfo, sdkInfo, qgExtraInfo, customProvider1);
            getAdFilterManager().init(context, info.appId, info.appPackageName, info.platform, sdkInfo.getSdkVerCode());
            getWatchManager().init(context);
            // Collection is only queued here and runs later on an IO thread, so mInitial turns
            // true before it starts and its failures never reach the catch below.
            startCollect(context, info.touristMode, info.advanceMode);
            mInitial = true;
            // These three steps run after mInitial is set; if one throws, the catch still clears
            // the flag and tears everything down.
            WxInfoManager.getInstance().init(context);

			preLoadTask(context);
            SdkBootStatusManager.getInstance().init();
            LogTool.dArray(TAG, "init() custom default provider:", customProvider1 instanceof DefaultCustomProvider);
        } catch (Exception e) {
            // Failure is logged and reported to nobody: the flag is cleared and exitAll discards
            // the very instance this call runs on, so callers must check isInitial afterwards.
            Log.e(TAG, "init() fail", e);
            mInitial = false;
            exitAll();
        }
    }

    /**
     * Fixes platform 0 and region "CN", leaves login time 0, key guard off and enter source empty,
     * and passes null QG extra info and app name.
     */
    public static void initAndroid(Context context, boolean isDebug, InfoManager.AppInfo appInfo, InfoManager.SdkInfo sdkInfo, boolean appOUIDStatus,
                                   boolean touristMode, int advanceMode, InfoManager.InstantPlatformInfo instantPlatformInfo, InfoManager.XgamePlatformInfo xgamePlatformInfo,
                                   InfoManager.IClassifyByAgeProvider ageProvider, ICustomProvider customProvider) {
        Info.Builder builder = new Info.Builder()
                .setIsDebug(isDebug)
                .setAppId(appInfo.getAppId())
                .setAppPkgName(appInfo.getPackageName())
                .setAppVerCode(appInfo.getAppVerCode())
                .setAppVerName(appInfo.getAppVerName())
                .setAppOUIDStatus(appOUIDStatus)
                .setTouristMode(touristMode)
                .setAdvanceMode(advanceMode)
                .setPlatform(0)
                .setRegion("CN");
        getInstance().init(context, builder.build(), sdkInfo, instantPlatformInfo, xgamePlatformInfo, null, null, ageProvider, customProvider);
    }

    /**
     * Same flow as initAndroid but with platform 1, a caller-chosen region, key guard on, and
     * login time, enter source, QG extra info and app name taken from the arguments.
     */
    public static void initInstantPlatform(Context context, boolean isDebug, String appId, String appPkgName, int appVerCode, String appVerName, long userLoginTime, InfoManager.SdkInfo sdkInfo, boolean appOUIDStatus,
                                           boolean touristMode, int advanceMode, String region, InfoManager.InstantPlatformInfo instantPlatformInfo,
                                           InfoManager.XgamePlatformInfo xgamePlatformInfo, InfoManager.QGExtraInfo qgExtraInfo,
                                           InfoManager.IClassifyByAgeProvider ageProvider, String enterSource, String appName, ICustomProvider customProvider) {

        Info.Builder builder = new Info.Builder()
                .setIsDebug(isDebug)
                .setAppId(appId)
                .setAppPkgName(appPkgName)
                .setAppVerCode(appVerCode)
                .setAppVerName(appVerName)
                .setAppOUIDStatus(appOUIDStatus)
                .setUserLoginTime(userLoginTime)
                .setTouristMode(touristMode)
                .setAdvanceMode(advanceMode)
                .setPlatform(1)
                .setRegion(region)
                .setIsNeedKeyGuard(true)
                .setEnterSource(enterSource);
        getInstance().init(context, builder.build(), sdkInfo, instantPlatformInfo, xgamePlatformInfo, qgExtraInfo,  appName, ageProvider, customProvider);
    }

    public static boolean isInitial() {
        return getInstance().mInitial;
    }

    /**
     * Asks WinMgrTool for screen aspect ratio and densities on an IO thread; the returned values
     * are not used here.
     */
    private void preLoadTask(final Context context) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                WinMgrTool.getScreenAspectRatio(context);
                WinMgrTool.getDensity(context);
                WinMgrTool.getAppDensity(context);
            }
        });
    }

    /**
     * Overwrites any earlier status for the key; a null key makes ConcurrentHashMap throw
     * NullPointerException, which is logged and leaves the map unchanged.
     */
    public static final void setCanUseMobCoreStatus(String configIdMd5,int mobCoreEnable){
        try{
            getInstance().mCanUseMobCoreStatusMap.put(configIdMd5,mobCoreEnable) ;
        } catch(Exception e){
            LogTool.w(TAG,"setCanUseMobCoreStatus() failed",e) ;
        }
    }

    /**
     * The task gets the application context rather than the context passed to init, and any
     * exception is logged at debug level and dropped.
     */
    private void startCollect(final Context context, final boolean touristMode, final int advanceMode) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    getTaskManger().startCollect(context.getApplicationContext(), touristMode, advanceMode, new CustomCondition());
                } catch (Exception e) {
                    LogTool.d(TAG, "", e);
                }
            }
        });
    }

}
