/*
 * SimpleView subclass that declares no members and inherits all behaviour.
 */
package app.core.v100800;

public class BaseExtension extends SimpleView {
}
