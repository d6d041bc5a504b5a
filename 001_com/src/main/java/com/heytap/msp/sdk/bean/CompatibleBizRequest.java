package com.heytap.msp.sdk.bean;

import java.io.Serializable;

/**
 * The body of a compatible request: who asks and for which business.
 */
public class CompatibleBizRequest implements Serializable {

    public final CompatibleInfo compatibleInfo;

    public final CompatibleBizInfo bizInfo;

    public CompatibleBizRequest(CompatibleInfo compatibleInfo, CompatibleBizInfo bizInfo) {
        this.compatibleInfo = compatibleInfo;
        this.bizInfo = bizInfo;
    }
}
