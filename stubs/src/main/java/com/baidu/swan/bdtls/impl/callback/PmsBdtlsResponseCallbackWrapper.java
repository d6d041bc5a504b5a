// Stand-in for com.baidu.swan.bdtls.impl.callback.PmsBdtlsResponseCallbackWrapper of Baidu's swan TLS
// layer (bdtls) (no registry serves it): called members only; bdtls is absent, so it wraps as the plain one.
package com.baidu.swan.bdtls.impl.callback;

import com.baidu.swan.pms.network.PmsHttp;
import com.baidu.swan.pms.network.PmsResponseCallbackWrapper;

public class PmsBdtlsResponseCallbackWrapper extends PmsResponseCallbackWrapper {
    public PmsBdtlsResponseCallbackWrapper(PmsHttp.PmsHttpCallback callback) {
        super(callback);
    }
}
