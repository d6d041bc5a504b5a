/*
 * Base for requests that carry a business key, a creation timestamp and a signature. The key comes
 * from the NetConfigRegistry config when it has a non-empty request biz key; otherwise BizKeyUtil
 * builds one from the registry's context and a seed. sign() appends the sign key to the parameter
 * string UCSignHelper builds from the request and stores Md5Util3.md5Hex of it. getSign returns
 * null until sign() is called.
 */
package app.core;

import android.text.TextUtils;

import com.platform.usercenter.basic.annotation.NoSign;
import com.platform.usercenter.tools.algorithm.UCSignHelper;

public abstract class SignedRequest<Request extends SignedRequest<Request>> {

    private final String bizk;
    @NoSign private static final String ADD = "&";

    private final long timestamp;
    @NoSign private String sign;

    public SignedRequest() {
        if (NetConfigRegistry.getConfig() != null && !TextUtils.isEmpty(NetConfigRegistry.getConfig().getRequestBizKey())) {
            bizk = NetConfigRegistry.getConfig().getRequestBizKey();
        } else {
            bizk = BizKeyUtil.generate(NetConfigRegistry.getContext(),
                    SignKeys.getBizKeySeed());
        }

        timestamp = System.currentTimeMillis();
    }

    private String signAddKey(String param) {
        // Joins with a single '&': "a=1" and "a=1&" both become "a=1&key=...", while an empty
        // string becomes just "key=...".
        if (!TextUtils.isEmpty(param) && !param.endsWith(ADD)) {
            param += ADD;
        }
        return param + "key=" + SignKeys.getSignKey();
    }

    public String getBizk() {
        return bizk;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void sign(Request request) {
        sign = Md5Util3.md5Hex(signAddKey(UCSignHelper.signWithAnnotation(request)));
    }
}
