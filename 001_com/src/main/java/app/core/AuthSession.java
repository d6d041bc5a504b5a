/*
 * Carries one login attempt's state through a Jetty login callback: the subject, user name and
 * credential token come in through the constructor, while roles, principal and success are filled
 * in later through the setters. The getters return whatever was last stored. After clearPassword,
 * getCredential returns null.
 */
package app.core;

import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.authentication.LoginCallback;

import java.security.Principal;

import javax.security.auth.Subject;

public class AuthSession implements LoginCallback {

    public final Subject subject;
    public final String userName;
    public Object token;
    public String[] roles;
    public Principal principal;
    public boolean success;

    public AuthSession(Subject subject, String userName, Object token) {
        // Roles start as Jetty's shared empty role array, so getRoles has a value before setRoles
        // is called.
        this.roles = IdentityService.NO_ROLES;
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
    public Principal getUserPrincipal() {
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

    @Override
    public void clearPassword() {
        // Drops only the reference held here; the credential object itself is left untouched.
        if (token != null) {
            token = null;
        }
    }

    @Override
    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    @Override
    public void setUserPrincipal(Principal principal) {
        this.principal = principal;
    }
}
