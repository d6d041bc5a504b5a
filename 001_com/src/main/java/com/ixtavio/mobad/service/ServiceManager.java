/*
 * Sets up and tears down the SDK's shared services in three phases. Base services cover data
 * policy, logging, content provider and environment. Ability services cover network, identity and
 * custom info. Logic services cover location, info, pending log upload and the file loader.
 * Several steps are handed to IO threads, so a phase can return before its work finishes. One
 * current instance holds the common config and timing stack; exit swaps in a fresh instance, then
 * stops location and both info managers.
 */
package com.ixtavio.mobad.service;

import android.content.Context;

import com.ixtavio.cmn.an.custom.policy.PolicyConfig;
import com.ixtavio.cmn.an.custom.policy.PolicyManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.RegionTool;
import com.ixtavio.cmn.env.Envirenment;
import com.ixtavio.cmn.func.mixnet.api.MixNet;
import com.ixtavio.cmn.log.LogControl;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.downloader.FileLoader;
import com.ixtavio.mobad.provider.init.InitModel;
import com.ixtavio.mobad.service.config.CommonConfig;
import com.ixtavio.mobad.service.id.IdentityIdManager;
import com.ixtavio.mobad.service.info.CustomInfoController;
import com.ixtavio.mobad.service.info.InfoManager;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final String TAG = "ServiceManager";
    /**
     * Created eagerly and replaced on exit; volatile so readers on other threads see the
     * replacement.
     */
    private static volatile ServiceManager mInstance = new ServiceManager();
    private boolean mInitial = false;
    private CommonConfig mCommonConfig = new CommonConfig();
    private TimeMarkStack mTimeMarkStack = new TimeMarkStack("");

    private ServiceManager() {

    }

    /**
     * Swapping before exitAll means callers of getCommonConfig and getTimeMarkStack already get
     * fresh objects while the shutdown runs; synchronized keeps two exits from swapping at once.
     */
    public static final synchronized void exit() {
        ServiceManager oldServiceManager = mInstance;
        mInstance = new ServiceManager();
        oldServiceManager.exitAll();
    }

    public static final CommonConfig getCommonConfig() {
        return mInstance.mCommonConfig;
    }

    public static final TimeMarkStack getTimeMarkStack() {
        return mInstance.mTimeMarkStack;
    }

    /**
     * 初始化一些基础的东西，比如日志，contentprovider
     *
     * @param context
     * @param isDebug 是否测试模式
     */
    public static void initBaseService(final Context context, final boolean isDebug, boolean touristMode, String lang) {
        // Steps run in this order; only the provider init is moved to an IO thread, so it may
        // still be running when this returns.
        initCustomPolicy();
        LogControl.initLog(context, isDebug, touristMode);
        initContentProvider(context, isDebug, touristMode);
        Envirenment.setEnv(isDebug, lang);
    }

    private static void initCustomPolicy() {
        // Per-key read permissions; opos_imei mapped to false is the only entry.
        Map<String, Boolean> map = new HashMap<>();
        //不采集opos_imei
        map.put("opos_imei", false);
        PolicyManager.getInstance().setPolicyConfig(new PolicyConfig.Builder().setCanReadUserDataMap(map).build());

    }

    /**
     * 在IO线程中初始化content provider
     *
     * @param context
     * @param isDebug
     */
    private static void initContentProvider(final Context context, final boolean isDebug, final boolean touristMode) {
        if (context == null) {
            return;
        }
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {

                InitModel.Client cilent = new InitModel.Client(context);
                // Bridge failures are logged and dropped, so a failed provider init does not reach
                // the caller.
                try {
                    cilent.init(isDebug, touristMode, RegionTool.getRegion(context));
                } catch (BridgeExecuteException e) {
                    LogTool.e(TAG, "initContentProvider", e);
                } catch (BridgeDispatchException e) {
                    LogTool.e(TAG, "initContentProvider", e);
                }
            }
        });

    }

    private static void initNet(final Context context) {
        if (context == null) {
            return;
        }
        // Network setup is asynchronous; initAbilityService does not wait for it.
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                MixNet.getInstance().init(context);
            }
        });
    }

    /**
     * 初始化基础能力
     *
     * @param context
     * @param appOUIDStrategySwitch App oui切换开关
     * @param idSwitch              ID开关
     * @param needKeyguardHandle    是否需要锁屏处理
     */
    public static void initAbilityService(final Context context, final boolean appOUIDStrategySwitch, boolean idSwitch, boolean needKeyguardHandle, ICustomProvider iCustomProvider) {
        // This only ever turns the flag on; passing false leaves an earlier setting as it is.
        if (needKeyguardHandle) {
            Envirenment.setNeedKeyguardHandle();
        }
        initNet(context);
        //初始化id
        IdentityIdManager.getInstance().init(context, idSwitch, iCustomProvider);
        IdentityIdManager.getInstance().setAppOUIDStatus(appOUIDStrategySwitch);
        //初始化Info
        CustomInfoController.getInstance().init(context, iCustomProvider, appOUIDStrategySwitch);
    }

    /**
     * 初始化业务逻辑相关
     *
     * @param context
     * @param instantPlatformInfo       无感闪应用平台信息
     * @param xgamePlatformInfo         无感闪游戏平台信息
     * @param sdkInfo                   sdk版本信息
     * @param eoFeeUrlInfo              额外信息
     * @param canUseLocation            定制信息提供者，决定是否允许获取地理位置信息
     */
    public static void initLogicService(final Context context, final InfoManager.InstantPlatformInfo instantPlatformInfo,
                                        final InfoManager.XgamePlatformInfo xgamePlatformInfo, final InfoManager.SdkInfo sdkInfo,
                                        final InfoManager.QGExtraInfo eoFeeUrlInfo, ICustomProvider canUseLocation) {

        boolean isTouristMode = LogTool.getTouristModeSwitch(context);
        // Location starts only outside tourist mode and when the provider allows it, and
        // canUseLocation must not be null because it is called here. Registration itself is queued
        // on an IO thread.
        if (!isTouristMode && canUseLocation.isCanUseLocation()) {
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    LocationTool.register(context);
                }
            });
        }
        // 初始化Info
        InfoManager.getInstance().init(context, instantPlatformInfo, xgamePlatformInfo, sdkInfo, eoFeeUrlInfo);
        //上一次运行，没有post的log要post
        LogControl.tryUploadLog();

        //初始化文件管理器
        FileLoader.getInstance().init(context);
    }

    /**
     * 停止服务
     */
    private void exitAll() {
        //停止定位
        LocationTool.unregister();
        //退出Info
        InfoManager.getInstance().exit();

        //退出Info
        CustomInfoController.getInstance().exit();

    }
}
