/*
 * Gathers the access rules for a resource: a set of allowed roles, the forbidden, checked and
 * all-roles flags, and a combined UserDataConstraint. The setters keep the flags consistent.
 * Forbidden or all-roles clears the role list, and unchecking resets everything. merge folds
 * another RoleInfo in, with forbidden taking precedence, then unchecked, then all-roles, and
 * finally a union of roles.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.jetty.security.UserDataConstraint;

public class RoleInfo {
    /**
     * Copy-on-write set, so callers iterating getRoles' live set see a snapshot while roles are
     * added.
     */
    public final Set<String> roles = new CopyOnWriteArraySet<>();
    public boolean forbidden;
    public boolean checked;
    public boolean allRoles;
    public UserDataConstraint userDataConstraint;

    public void addRole(String role) {
        roles.add(role);
    }

    /**
     * Checks only the first matching case. Roles are added only when neither side allows all
     * roles.
     */
    public void merge(RoleInfo role) {
        if (role.forbidden) {
            setForbidden(true);
        } else if (!role.checked) {
            setChecked(true);
        } else if (role.allRoles) {
            setAllRoles(true);
        } else if (!allRoles) {
            for (String r : role.roles) {
                roles.add(r);
            }
        }
        // Runs in every branch, so it can set a constraint again after setForbidden cleared it.
        combineConstraint(role.userDataConstraint);
    }

    public Set<String> getRoles() {
        return roles;
    }

    public UserDataConstraint getUserDataConstraint() {
        return userDataConstraint;
    }

    public boolean isAllRoles() {
        return allRoles;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setAllRoles(boolean allRoles) {
        this.allRoles = allRoles;
        // Allowing all roles implies checked and makes the explicit list meaningless.
        if (allRoles) {
            checked = true;
            roles.clear();
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Unchecking resets forbidden, roles and allRoles. It leaves the data constraint as it
        // was.
        if (!checked) {
            this.forbidden = false;
            this.roles.clear();
            this.allRoles = false;
        }
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
        // Forbidden overrides everything: roles, all-roles and the data constraint are cleared.
        if (forbidden) {
            this.checked = true;
            this.userDataConstraint = null;
            this.allRoles = false;
            this.roles.clear();
        }
    }

    public void combineConstraint(UserDataConstraint constraint) {
        if (constraint == null) {
            return;
        }
        // A null argument is ignored, the first non-null constraint is adopted, and later ones are
        // merged through combine.
        if (userDataConstraint == null) {
            userDataConstraint = constraint;
        } else {
            userDataConstraint = userDataConstraint.combine(constraint);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{RoleInfo").append(forbidden ? ",F" : "").append(checked ? ",C" : "");
        // The roles set prints directly after the flags. For example, a checked entry with role
        // admin gives "{RoleInfo,C[admin]}", and an all-roles entry gives "{RoleInfo,C,*}".
        sb.append(allRoles ? ",*" : roles);
        sb.append("}");
        return sb.toString();
    }
}
