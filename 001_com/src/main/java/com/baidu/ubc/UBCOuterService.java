/*
 * Acts as the service factory for the statistics core. init creates the app-config, IPC, external
 * and context managers, and the IUBCServiceFactory getters hand them out. The BizInfo methods
 * register and look up per-line UBCManager objects through UBCGroupServiceManager. init must run
 * before registerDefaultService, which reads the package name through the config manager's
 * context.
 */
package com.baidu.ubc;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.ubc.impl.DependConstants;
import com.baidu.ubc.inter.IAppConfigService;
import com.baidu.ubc.inter.IExternalService;
import com.baidu.ubc.inter.IIPCService;
import com.baidu.ubc.inter.IUBCServiceFactory;
import com.baidu.ubc.service.AppConfigServiceManager;
import com.baidu.ubc.service.ExternalServiceManager;
import com.baidu.ubc.service.UBCContextServiceManager;
import com.baidu.ubc.service.UBCInitConfig;
import com.baidu.ubc.service.UbcIPCServiceManager;

/**
 * UBC统计的初始化类
 *
 */
public class UBCOuterService implements IUBCServiceFactory {

    /**
     * 外部初始化接口实现类
     */
    private AppConfigServiceManager mAppConfigService;
    /**
     * These fields are null until init, and their getters return null until then.
     */
    private UbcIPCServiceManager mIPCService;
    private ExternalServiceManager mExternalService;
    private UBCContextServiceManager mUBCContextService;


    public UBCManager getService() {
        return getService(DependConstants.DEFAULT_BIZ_NAME);
    }

    /**
     * UBC统计的init数据初始化入口
     *
     * @param context  建议:用ApplicationContext
     * @param isDebug  设备是否开启debug
     **/
    public void init(Application context, boolean isDebug) {
        // UBCInitConfig.init runs on every call, but each manager is built only if it is still
        // null. The context and isDebug of the first call therefore stay with mAppConfigService.
        UBCInitConfig.init(context, isDebug);
        if (mAppConfigService == null) {
            mAppConfigService = new AppConfigServiceManager(context, isDebug);
        }
        if (mIPCService == null) {
            mIPCService = new UbcIPCServiceManager();
        }
        if (mExternalService == null) {
            mExternalService = new ExternalServiceManager();
        }
        if (mUBCContextService == null) {
            mUBCContextService = new UBCContextServiceManager();
        }
    }

    public void registerDefaultService() {
        /**
         * 注册默认的ubc统计服务
         */
        String appName = mAppConfigService.getAppContext().getPackageName();
        // The default line uses the package name as app, an empty uid and version 1.0. For package
        // com.example.app its JSON holds name "ubc", app "com.example.app", uid "" and version
        // "1.0".
        BizInfoData ubcBizInfo = new BizInfoData(DependConstants.DEFAULT_BIZ_NAME,
                appName,"", "1.0");
        UBCGroupServiceManager.getInstance()
                .addUBCServiceManager(ubcBizInfo);
    }

    /**
     * A null bizInfo is skipped here because addUBCServiceManager calls getBizName on it.
     */
    public void registerService(BizInfoData bizInfo) {
        if (bizInfo == null) {
            return;
        }
        UBCGroupServiceManager.getInstance().addUBCServiceManager(bizInfo);
    }

    /**
     * 获取指定业务线的UBC服务
     */
    public UBCManager getService(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return null;
        }
        return UBCGroupServiceManager.getInstance().getUBCServiceManager(bizName);
    }

    @Override
    public IAppConfigService getAppConfigService() {
        return mAppConfigService;
    }

    @Override
    public IExternalService getExternalService() {
        return mExternalService;
    }

    @Override
    public IIPCService getIPCService() {
        return mIPCService;
    }

    @Override
    public IUBCContext getUBCContextService() {
        return mUBCContextService;
    }

    @Override
    public IUBCUploader getUBCUploaderService() {
        // The uploader comes from the external manager rather than from a field, so it is null
        // until init has created that manager.
        if (mExternalService != null) {
            return mExternalService.getUBCUploader();
        }
        return null;
    }

}
