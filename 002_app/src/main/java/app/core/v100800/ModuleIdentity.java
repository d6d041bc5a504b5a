/*
 * Four string fields identifying a module, each marked required through FieldRequired.
 */
package app.core.v100800;

public final class ModuleIdentity {
    @FieldRequired(required = true)
    public String domain;
    @FieldRequired(required = true)
    public String id;
    @FieldRequired(required = true)
    public String name;
    @FieldRequired(required = true)
    public String version;
}
