package com.platform.usercenter.sdk.verifysystembasic.api;

import com.platform.usercenter.basic.annotation.Keep;

/**
 * 外部依赖敏感信息接口
 *
 */
@Keep
public interface VerifySensitiveInfoInterface {

    /**
     * 获取 duid
     * @return duid
     */
    String getDUID();
}
