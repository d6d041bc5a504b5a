/*
 * Jetty IdentityService that keeps no per-thread association. It wraps a Subject, a principal and
 * roles in a DefaultUserIdentity, and turns a role name into a RoleRunAsToken.
 */
package app.core;

import java.security.Principal;

import javax.security.auth.Subject;

import org.eclipse.jetty.security.DefaultUserIdentity;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.RoleRunAsToken;
import org.eclipse.jetty.security.RunAsToken;
import org.eclipse.jetty.server.UserIdentity;

/**
 * Only newUserIdentity and newRunAsToken build objects; getSystemUserIdentity and associate return null, and
 * the release hooks do nothing.
 */
public class SubjectAuthProvider implements IdentityService {


    @Override
    public UserIdentity getSystemUserIdentity() {
        return null;
    }

    @Override
    public UserIdentity newUserIdentity(Subject subject, Principal clientPrincipal, String[] roles) {
        // The roles array is handed to DefaultUserIdentity as given; nothing here checks it or the
        // principal for null.
        return new DefaultUserIdentity(subject, clientPrincipal, roles);
    }

    @Override
    public Object associate(UserIdentity authToken) {
        return null;
    }

    @Override
    public Object setRunAs(UserIdentity authToken, RunAsToken extensionProperty) {
        // The run-as token passed in comes back unchanged as the value to restore later, and
        // unsetRunAs ignores that value.
        return extensionProperty;
    }

    @Override
    public void disassociate(Object o) {
    }

    @Override
    public void unsetRunAs(Object o) {
    }

    @Override
    public RunAsToken newRunAsToken(String name) {
        return new RoleRunAsToken(name);
    }
}
