package app.core;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Makes and resolves the identity tokens of a request's user (SubjectAuthProvider implements it).
 */
public interface AuthProvider {
    AuthToken emptyToken();

    AuthToken createToken(Subject subject, Principal clientPrincipal, String[] roles);

    Object resolveToken(AuthToken authToken);

    Object bindIdentity(AuthToken authToken, ExtensionMarker extensionProperty);

    void onRelease(Object o);

    void onDispose(Object o);

    ExtensionMarker createIdentity(String name);
}
