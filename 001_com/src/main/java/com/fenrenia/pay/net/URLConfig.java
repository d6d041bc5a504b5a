/*
 * Builds the token-lookup and order-status URLs by joining a scheme prefix, a host and a path. A
 * static initializer applies NORMAL mode first, and useTestMode or applyUrlMode later reassigns
 * the shared static host and URL fields.
 */
package com.fenrenia.pay.net;

public class URLConfig {

    public static final String TEST_HOST = "test.cloudpay.example";
    public static final String HTTP_PREFIX = "http://";

    public static final String PROD_HOST = "api.cloudpay.example";
    public static final String HTTPS_PREFIX = "https://";

    // token path
    public static final String TOKEN_PATH = "/jits/pay/v1/queryTokenByOrderNo";

    // path 查询订单状态
    public static final String ORDER_STATUS_PATH = "/jits/pay/v1/queryOrderStatus";

    public static String tokenUrl;

    public static String orderStatusUrl;

    public static String host;

    static {
        applyUrlMode(UrlMode.NORMAL);
    }

    public static void useTestMode() {
        applyUrlMode(UrlMode.TEST);
    }


    /**
     * Returns a copy of the current static value, so the result reflects whichever mode was
     * applied last.
     */
    public static String getTokenUrl() {
           return new StringBuilder(tokenUrl).toString();
    }

    public static String getOrderStatusUrl() {
        return new StringBuilder(orderStatusUrl).toString();
    }

    /**
     * 根据使用环境不同配置相应地址
     */
    public static void applyUrlMode(UrlMode mode) {
        // Only TEST uses the plain-HTTP test host. NORMAL and INNER_TEST both fall into the HTTPS
        // branch with PROD_HOST.
        if (mode == UrlMode.TEST) {
            host = TEST_HOST;
            tokenUrl = HTTP_PREFIX + host + TOKEN_PATH;
            orderStatusUrl = HTTP_PREFIX + host + ORDER_STATUS_PATH;
        }  else {
            host = PROD_HOST;
            tokenUrl = HTTPS_PREFIX + host + TOKEN_PATH;
            orderStatusUrl = HTTPS_PREFIX + host + ORDER_STATUS_PATH;
        }
    }

    public enum UrlMode {
        NORMAL, TEST, INNER_TEST
    }
}
