/*
 * Holds HTTP DNS host and URL constants chosen once at class initialization from
 * NetAppUtil.getEnv() and AppUtil.isOversea(), plus the string keys used for HTTP DNS extras.
 */
package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util.NetAppUtil;

public class HttpDnsConfig2 {

    /**
     * A getEnv() value of 0 selects the first host and any other value the second; later
     * environment changes do not affect these static fields.
     */
    public static final String DEFAULT_GSLB_HOST = NetAppUtil.getEnv() == 0
            ? "gslb-cn.example" : "cn-store-test.example";
    /**
     * Oversea mode overrides the environment choice for both the host and, below, the URL.
     */
    public static final String GSLB_HOST =
            AppUtil.isOversea() ? "gslb-gl.example" : HttpDnsConfig2.DEFAULT_GSLB_HOST;
    public static final String GSLB_URL_DEFAULT =
            "https://" + HttpDnsConfig2.DEFAULT_GSLB_HOST + "/gslb/d/v2";
    public static final String GSLB_URL =
            AppUtil.isOversea() ? "https://gslb-gl.example/gslb/d/v2"
                    : HttpDnsConfig2.GSLB_URL_DEFAULT;
    public static final String GSLB_HOST_OVERSEA = "gslb-gl.example";
    public static final String GSLB_URL_OVERSEA = "https://gslb-gl.example/gslb/d/v2";
    public static final String HTTPDNS_TAG = "httpdns";
    public static final String EXT_REAL_URL = "extRealUrl";
    public static final String EXT_ORIGINAL_URL = "extOriginalUrl";
    public static final String EXT_TIMEOUT = "extTimeout";
    public static final String EXT_DONT_APPLY_HTTP_DNS = "extDontApplyHttpDns";
    public static final String EXT_HTTP_DNS_IP = "extHttpDnsIp";
    public static final String HOST_KEY = "host";
    public static final String OLS_SOURCE = "ols";
}
