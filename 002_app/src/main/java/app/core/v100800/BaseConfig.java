/*
 * Empty abstract base that gives its subclasses the Flow type.
 */
package app.core.v100800;

public abstract class BaseConfig implements Flow {
}
