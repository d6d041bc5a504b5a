/*
 * Subclass of BasePlugin that adds no members, so all of its behavior comes from BasePlugin.
 */
package app.core.v100800;

public class DefaultPlugin extends BasePlugin {
}
