package app.core;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * A user's identity: the subject, the principal the client named and the roles it holds.
 */
public class RolePrincipal implements AuthToken {
    public final Subject subject;
    public final Principal userPrincipal;
    public final String[] roles;

    public RolePrincipal(Subject subject, Principal userPrincipal, String[] roles) {
        this.subject = subject;
        this.userPrincipal = userPrincipal;
        this.roles = roles;
    }
}
