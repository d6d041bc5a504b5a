// Stand-in for com.baidu.ubc.inter.IUBCServiceFactory of Baidu's UBC statistics library (no registry
// serves it): called members only; hands out the services the host gives the statistics library.
package com.baidu.ubc.inter;

import com.baidu.ubc.IUBCContext;
import com.baidu.ubc.IUBCUploader;

public interface IUBCServiceFactory {
    IAppConfigService getAppConfigService();

    IExternalService getExternalService();

    IIPCService getIPCService();

    IUBCContext getUBCContextService();

    IUBCUploader getUBCUploaderService();
}
