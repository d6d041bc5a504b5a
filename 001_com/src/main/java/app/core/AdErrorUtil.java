package app.core;

import org.brivirel.runtime.ProviderManager;

/**
 * An ad SDK's error as the platform reports it to a page, by the "AdProvider"'s table: the
 * platform's code, and the message with the SDK's own code kept in it.
 */
public class AdErrorUtil {

    public static int queryAdInt(int code) {
        return provider().getErrorCode(code);
    }

    public static String queryAdString(int code, String msg) {
        return provider().getErrorMessage(code, msg);
    }

    private static AdProvider provider() {
        return (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
    }
}
