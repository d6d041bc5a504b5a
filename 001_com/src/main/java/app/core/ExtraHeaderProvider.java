package app.core;

import java.util.Map;

/**
 * The extra headers of the account network SDK's requests, from the header manager's values.
 */
public final class ExtraHeaderProvider {

    private ExtraHeaderProvider() {
    }

    /** Which headers these are is not in the tree: fails, and HeaderInterceptor logs it and adds none. */
    public static Map<String, String> buildHeaders(HeaderManager headerManager) {
        throw new IllegalStateException("the extra headers of the account network SDK are not in the tree");
    }
}
