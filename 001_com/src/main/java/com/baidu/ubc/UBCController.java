/*
 * Starts the statistics runtime once per process and registers business lines. The first init call
 * builds the shared UBCOuterService, publishes it as the service factory, runs the multiprocess
 * initer, may add the IPC service and registers the default line. Every init call, including later
 * ones, then registers the caller's BizInfoData. getService looks a registered line up by name.
 */
package com.baidu.ubc;

import android.app.Application;

import com.baidu.pyramid.runtime.multiprocess.AppProcessManager;
import com.baidu.pyramid.runtime.multiprocess.Initer;
import com.baidu.ubc.service.UBCInitConfig;
import com.baidu.ubc.service.UBCServiceFactoryProvider;

/**
 * UBC统计的init数据初始化入口
 */
public class UBCController {

    /**
     * The one factory for the process. registerBizInfo and getService use it even before init, and
     * then only find lines registered so far.
     */
    private static final UBCOuterService UBC_FACTORY = new UBCOuterService();

    private static volatile boolean sInit = false;

    public static UBCManager getService() {
        return UBC_FACTORY.getService();
    }

    /**
     * UBC统计的init数据初始化入口
     *
     * @param context  建议:用ApplicationContext
     * @param isDebug  设备是否开启debug
     **/
    public static void init(Application context, boolean isDebug,
            BizInfoData bizInfo) {
        if (!sInit) {
            synchronized (UBCController.class) {
                // The second check inside the lock makes two threads that race past the first
                // check run setup once. sInit is written last and is volatile, so a thread that
                // reads it as true also sees the finished setup.
                if (!sInit) {
                    UBC_FACTORY.init(context, isDebug);
                    UBCServiceFactoryProvider.setUBCServiceFactory(UBC_FACTORY);
                    Initer.onApplicationattachBaseContext(context);
                    if (AppProcessManager.isServerProcess()) {
                        // add IPC service
                        UBCHelper.addIPCService();
                    }
                    // This runs after UBC_FACTORY.init because it reads the app context from the
                    // config service that init creates. The default line is registered before the
                    // caller's, so a caller's bizInfo named "ubc" is ignored.
                    UBC_FACTORY.registerDefaultService();
                    sInit = true;
                }
            }
        }

        UBC_FACTORY.registerService(bizInfo);
    }

    public static void registerBizInfo(BizInfoData bizInfo) {
        UBC_FACTORY.registerService(bizInfo);
    }

    /**
     * UBC统计的init数据初始化入口
     *
     * @param context  建议:用ApplicationContext
     * @param isServer 是否是服务端
     * @param isDebug  设备是否开启debug
     **/
    public static void init(Application context, boolean isServer, boolean isDebug,
            BizInfoData bizInfo) {
        if (!sInit) {
            synchronized (UBCController.class) {
                if (!sInit) {
                    UBC_FACTORY.init(context, isDebug);
                    UBCServiceFactoryProvider.setUBCServiceFactory(UBC_FACTORY);
                    Initer.onApplicationattachBaseContext(context);
                    // Unlike the other overload, the caller's flag decides whether this process
                    // adds the IPC service, not AppProcessManager.
                    if (isServer) {
                        // add IPC service
                        UBCHelper.addIPCService();
                    }
                    UBC_FACTORY.registerDefaultService();
                    sInit = true;
                }
            }
        }

        UBC_FACTORY.registerService(bizInfo);
    }

    /**
     * 用户通知sdk是否同意隐私政策
     *
     * @param isAgreePrivacy 是否同意隐私政策
     */
    public static void setAgreePrivacy(boolean isAgreePrivacy) {
        UBCInitConfig.setAgreePrivacy(isAgreePrivacy);
    }

    public static UBCManager getService(String bizName) {
        return UBC_FACTORY.getService(bizName);
    }
}
