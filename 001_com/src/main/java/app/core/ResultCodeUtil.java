package app.core;

import app.core.subscribe.SubscribeErrorMessage;

/** The result codes of the assistant screen's subscribe SDK: 10000 is success, the others fail. */
public final class ResultCodeUtil {
    public static final int SUCCESS = 10000;

    private ResultCodeUtil() {
    }

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }

    public static String getMessage(int code) {
        return SubscribeErrorMessage.getMessage(code);
    }
}
