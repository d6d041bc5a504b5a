// Stand-in for com.baidu.ubc.service.UBCServiceFactoryProvider of Baidu's UBC statistics library (no
// registry serves it): called members only; holds the service factory the host set.
package com.baidu.ubc.service;

import com.baidu.ubc.inter.IUBCServiceFactory;

public final class UBCServiceFactoryProvider {
    private static volatile IUBCServiceFactory factory;

    private UBCServiceFactoryProvider() {
    }

    public static void setUBCServiceFactory(IUBCServiceFactory serviceFactory) {
        factory = serviceFactory;
    }

    public static IUBCServiceFactory getUBCServiceFactory() {
        return factory;
    }
}
