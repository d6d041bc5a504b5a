package app.core;

/**
 * The User-Agent a card's fetch sends for its app (NetworkProvider2.doFetchUserAgent). The tree
 * does not show how a package and version go into it: none is built, and the request keeps the
 * headers the caller gave.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    public static String buildUserAgent(String appPackage, String appVersion) {
        return null;
    }
}
