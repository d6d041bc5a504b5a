package app.core;

import android.content.Context;

import java.util.Map;

/**
 * The session's headers of the account network SDK's requests, from the header manager's values.
 */
public final class SessionHeaderProvider {

    private SessionHeaderProvider() {
    }

    /** Which headers these are is not in the tree: fails, and HeaderInterceptor logs it and adds none. */
    public static Map<String, String> buildHeaders(Context context, HeaderManager headerManager) {
        throw new IllegalStateException("the session's headers of the account network SDK are not in the tree");
    }
}
