/*
 * Integer result codes sent to native code through NativeFuncCallback, plus a helper that wraps a
 * message as an exception string. Success is 0, and the groups sit in separate ranges: 100 for
 * cancel, 200s for general failures, 300s for files and IO, 400 for memory, 1000 to 1500 for
 * feature areas, and 9000s for errors raised while dispatching.
 */
package com.nearme.instant.game.sdk;

public class ResultCode {
    public static final int CODE_SUCCESS = 0;

    /**
     * Represents a generic error
     */
    public static final int CODE_GENERIC_ERROR = 200;
    public static final int CODE_USER_DENIED = 201;
    public static final int CODE_ILLEGAL_ARGUMENT = 202;
    public static final int CODE_SERVICE_UNAVAILABLE = 203;
    public static final int CODE_TIMEOUT = 204;
    public static final int CODE_TOO_MANY_REQUEST = 205;

    public static final int CODE_FILE_NOT_FOUND = 301;
    public static final int CODE_IO_ERROR = 300;
    public static final int CODE_OOM_ERROR = 400;


    /**
     * @see NativeFuncCallback
     */
    public static final int CODE_ERROR_NULLPOINT = 9001;
    /**
     * InstantService sends this when the command executor throws on execute, and
     * CODE_ERROR_NULLPOINT when no activity is available for the UI thread.
     */
    public static final int CODE_ERROR_EXCEPTION = 9002;



    /**
     * 用户取消
     */
    public static final int CODE_CANCEL = 100;

    /**
     * 登录失败
     */
    public static final int CODE_ACCOUNT_ERROR = 1100;

    public static final int CODE_BATTER_ERROR = 1200;

    /**
     * 不支持该功能
     */
    public static final int CODE_FEATURE_ERROR = 1000;

    /**
     * 广告模块错误
     */
    public static final int CODE_AD_ERROR = 1500;




    private static final int CODE_ERROR = 200;

    /**
     * msg is appended verbatim between quotes, so "thread run exception" gives {exception:"thread
     * run exception"}.
     */
    public static String toExceptionJson(String msg){
        StringBuilder r = new StringBuilder(30);
        r.append("{exception:").append("\"").append(msg).append("\"").append("}");
        return r.toString();
    }

}
