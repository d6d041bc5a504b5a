// Stand-in for com.baidu.ubc.service.UBCServiceProvider of Baidu's UBC statistics library (no
// registry serves it): called members only. Hands out the services of the factory the host set;
// none before it is set.
package com.baidu.ubc.service;

import com.baidu.ubc.IUBCContext;
import com.baidu.ubc.IUBCUploader;
import com.baidu.ubc.inter.IAppConfigService;
import com.baidu.ubc.inter.IExternalService;
import com.baidu.ubc.inter.IIPCService;
import com.baidu.ubc.inter.IUBCServiceFactory;

public final class UBCServiceProvider {
    private UBCServiceProvider() {
    }

    public static IAppConfigService getAppConfigService() {
        IUBCServiceFactory factory = UBCServiceFactoryProvider.getUBCServiceFactory();
        return factory == null ? null : factory.getAppConfigService();
    }

    public static IExternalService getExternalService() {
        IUBCServiceFactory factory = UBCServiceFactoryProvider.getUBCServiceFactory();
        return factory == null ? null : factory.getExternalService();
    }

    public static IIPCService getIPCService() {
        IUBCServiceFactory factory = UBCServiceFactoryProvider.getUBCServiceFactory();
        return factory == null ? null : factory.getIPCService();
    }

    public static IUBCContext getUBCContextService() {
        IUBCServiceFactory factory = UBCServiceFactoryProvider.getUBCServiceFactory();
        return factory == null ? null : factory.getUBCContextService();
    }

    public static IUBCUploader getUBCUploaderService() {
        IUBCServiceFactory factory = UBCServiceFactoryProvider.getUBCServiceFactory();
        return factory == null ? null : factory.getUBCUploaderService();
    }
}
