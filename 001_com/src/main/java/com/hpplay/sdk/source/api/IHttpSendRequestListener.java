/*
 * Sends a request string of a chosen category and HTTP method, and reports the outcome through the
 * given receiver.
 */
package com.hpplay.sdk.source.api;

public interface IHttpSendRequestListener {
    /**
     * GET is 1 and POST is 0. The eight TYPE values are distinct and cover 0 through 7.
     */
    public static final int REQUEST_TYPE_GET = 1;
    public static final int REQUEST_TYPE_POST = 0;
    public static final int TYPE_AUTH = 0;
    public static final int TYPE_CONNECT = 3;
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_MIRROR = 2;
    public static final int TYPE_PUSH = 6;
    public static final int TYPE_QRCODE = 5;
    public static final int TYPE_RELATION = 4;
    public static final int TYPE_SERVICE = 7;

    void doSendRequest(int type, int requestType, String request, IHttpResponseReceiver receiver);
}
