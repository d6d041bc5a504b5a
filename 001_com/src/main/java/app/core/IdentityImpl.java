package app.core;

/**
 * A run-as identity: the role name it stands for.
 */
public class IdentityImpl implements ExtensionMarker {
    public final String roleName;

    public IdentityImpl(String roleName) {
        this.roleName = roleName;
    }
}
