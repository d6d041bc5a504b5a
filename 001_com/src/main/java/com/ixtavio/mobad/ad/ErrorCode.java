package com.ixtavio.mobad.ad;

/**
 * Messages for the SDK's own failure codes; a code without a message of its own is an unknown
 * error.
 */
public class ErrorCode {
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_AD_DESTROYED = 11001;
    public static final int CODE_ENV_CHECK_FAIL = 11005;
    public static final int CODE_LOAD_TIMEOUT = 11009;

    public static String getErrorMsg(int code) {
        switch (code) {
            case CODE_UNKNOWN:
                return "unknown logic error";
            case CODE_AD_DESTROYED:
                return "ad has destroyed.";
            case CODE_ENV_CHECK_FAIL:
                return "environment check fail";
            case CODE_LOAD_TIMEOUT:
                return "network timeout, please check network status and retry";
            default:
                return "Unknown error. ";
        }
    }
}
