package app.core;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Only createToken and createIdentity build objects; emptyToken and resolveToken return null, and
 * the release hooks do nothing.
 */
public class SubjectAuthProvider implements AuthProvider {


    @Override
    public AuthToken emptyToken() {
        return null;
    }

    @Override
    public AuthToken createToken(Subject subject, Principal clientPrincipal, String[] roles) {
        return new RolePrincipal(subject, clientPrincipal, roles);
    }

    @Override
    public Object resolveToken(AuthToken authToken) {
        return null;
    }

    @Override
    public Object bindIdentity(AuthToken authToken, ExtensionMarker extensionProperty) {
        // Returns the extension unchanged; the token is ignored.
        return extensionProperty;
    }

    @Override
    public void onRelease(Object o) {
    }

    @Override
    public void onDispose(Object o) {
    }

    @Override
    public ExtensionMarker createIdentity(String name) {
        return new IdentityImpl(name);
    }
}
