package app.core;

import java.security.Principal;

import javax.security.auth.Subject;

public class AuthSession implements AuthSession2 {

    public final Subject subject;
    public final String userName;
    public Object token;
    public String[] roles;
    public Principal principal;
    public boolean success;

    public AuthSession(Subject subject, String userName, Object token) {
        // Starts from the shared empty role array, so getRoles is non-null until setRoles is given
        // null.
        this.roles = AuthProvider.EMPTY_ROLES;
        this.subject = subject;
        this.userName = userName;
        this.token = token;
    }

    @Override
    public String[] getRoles() {
        return roles;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public Principal getPrincipal() {
        return principal;
    }

    @Override
    public Subject getSubject() {
        return subject;
    }

    @Override
    public Object getCredential() {
        return token;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Drops only the token reference; subject, principal and roles are left in place.
     */
    @Override
    public void clearCredentials() {
        // Assigning null unconditionally would give the same result.
        if (token != null) {
            token = null;
        }
    }

    @Override
    public void setRoles(String[] roles) {
        // Stores the array as passed, so later changes by the caller show through getRoles.
        this.roles = roles;
    }

    @Override
    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }
}
