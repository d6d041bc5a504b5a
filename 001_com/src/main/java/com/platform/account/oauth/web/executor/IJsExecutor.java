package com.platform.account.oauth.web.executor;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The js-method executor interface.
 */
@Keep
public interface IJsExecutor {

    /**
     * Called by {@code OAuthWebFragment} to execute the js-method.
     *
     * @param fragment the oauth-fragment that calls the method.
     * @param params   the json-params written in js.
     */
    void execute(Fragment fragment, @Nullable String params);

    /**
     * Returns the js-method name bind with the executor, used for to look for corresponding
     * executor when received message from js-callback.
     *
     * @return the js-method name
     */
    String getMethodName();
}
