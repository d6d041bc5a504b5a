package app.core.subscribe;

/**
 * The text a page gets with the error code of the assistant screen's subscribe SDK
 * (com.oplus.assistantscreen.subscribe): one line per code the SDK and its callers report.
 */
public final class SubscribeErrorMessage {

    private SubscribeErrorMessage() {
    }

    public static String getMessage(int sdkCode) {
        switch (sdkCode) {
            case 10001:
                return "invalid interface type";
            case 10002:
                return "assistant screen not installed";
            case 10003:
                return "assistant screen does not support this action";
            case 10004:
                return "subscribe service connection failed";
            case 10005:
                return "subscribe request timeout";
            case 10006:
                return "invalid subscribe data";
            case 10007:
                return "duplicate subscribe request";
            case 10008:
                return "security validation failed";
            case 10011:
                return "serviceId or cardId is empty";
            default:
                return "unknown";
        }
    }
}
