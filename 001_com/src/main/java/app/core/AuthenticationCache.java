/*
 * Serves authentication responses from an in-memory delegate that is backed by a persistent store.
 * A load reads the delegate first. On a miss for a request with a non-empty source package, it
 * copies every stored entry for that package into the delegate and retries once. A save writes to
 * both the delegate and the store, but only when the new response differs from what the delegate
 * already holds.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.instant.base.authentication.Authentication;
import com.nearme.instant.base.authentication.AuthenticationStore;
import com.nearme.instant.base.authentication.DebugStrings;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

public class AuthenticationCache implements Authentication.Cache2 {

    /**
     * Shared instance; the public constructor still allows separate caches, each with its own
     * delegate.
     */
    public static final AuthenticationCache INSTANCE  = new AuthenticationCache();

    public Authentication.Cache2 delegate;

    public AuthenticationCache() {
        delegate = new InMemoryAuthenticationCache();
    }

    @Override
    public Authentication.Response load(Authentication.Request2 key) {
        if(LogUtility.loggable()){
            new StringBuilder().append("query from cache:").append(DebugStrings.requestToString(key));
        }
        Authentication.Response response = delegate.load(key);
        // On a miss, load all stored entries for the caller's package into the delegate and retry
        if (response == null && key != null &&
                !TextUtils.isEmpty(key.getFromPkg())) {
            Map<Authentication.Request2, Authentication.Response> responseMap =
                    AuthenticationStore.getInstance().loadByPackage(key.getFromPkg());
            if (responseMap != null) {
                for (Authentication.Request2 r : responseMap.keySet()) {
                    delegate.save(r, responseMap.get(r));
                }
            }
            // Still null when nothing stored matches this exact request, even after the package's
            // entries are copied in.
            response = delegate.load(key);
        }
        return response;
    }

    @Override
    public void save(Authentication.Request2 key, Authentication.Response data) {
        if(LogUtility.loggable()){
            new StringBuilder().append("update cache into cache:").append(DebugStrings.requestToString(key))
                    .append("#").append(DebugStrings.responseToString(data));
        }

         // Checking the delegate first skips a store write when an equal response is saved again;
         // a null old value always counts as a change.
         Authentication.Response old = delegate.load(key);
        if(old == null || !old.equals(data)) {
            delegate.save(key, data);
            AuthenticationStore.getInstance().save(key, data);
        }
    }

}
