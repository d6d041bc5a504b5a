package app.core;

/**
 * A user's identity as SubjectAuthProvider makes it (RolePrincipal).
 */
public interface AuthToken {
}
