package com.heytap.msp.sdk.base.interfaces;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.GlobalConfig;

/**
 * The SDK's configuration: the server's global config and which businesses go through the MSP app.
 */
public interface ISdkConfig {
    GlobalConfig getGlobalConfig();

    void initOnSubThread();

    void initCompatibleInfo();

    boolean hasUseAppBiz();

    boolean shouldUseApp(BaseRequest compatibleRequest);

    boolean isNeedPrestartAppBySdkMeta();

    void tryToReqGlobalConfig();
}
