package com.oplus.account.netrequest.constant;

/**
 * Some of these are not standard HTTP meanings; 222 and 233 are service-specific codes.
 */
public class AcHttpStatusCode {
    /**
     * Http request response ok code.
     */
    public static final int HTTP_OK = 200;

    /**
     * Http request redirect to other host url.
     */
    public static final int HTTP_REDIRECT = 301;

    /**
     * The http request response error of illegal public key.
     */
    public static final int HTTP_ILLEGAL_PUBLIC_KEY = 222;

    /**
     * The http request response error of request illegal format.
     */
    public static final int HTTP_REQUEST_FORMAT_ERROR = 233;

    /**
     * The http request response error of decrypt failed.
     */
    public static final int HTTP_SERVER_DECRYPT_ERROR = 400;

    /**
     * The http request response error of network internal error.
     */
    public static final int HTTP_SERVER_INTERNAL_ERROR = 500;
}
