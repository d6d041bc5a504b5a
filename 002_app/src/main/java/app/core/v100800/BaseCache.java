/*
 * Empty abstract base with only a public no-argument constructor; subclasses supply all state.
 */
package app.core.v100800;

public abstract class BaseCache {
    public BaseCache() {
    }
}
