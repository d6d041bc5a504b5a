package app.core;

import com.nearme.instant.base.authentication.Authentication;

/**
 * The source PrivilegeGate asks for a grant when the cache has none. The grant server (its address
 * and format) is not in the tree: no grant comes from it, and PrivilegeGate refuses.
 */
public class AuthResponseHandler implements Authentication.Source2 {
    @Override
    public Authentication.Response load(Authentication.Request2 request) {
        return null;
    }
}
