/*
 * Abstract class with no members, fields or methods for subclasses to inherit.
 */
package app.core.v100800;

public abstract class AbstractBase {
}
