package app.core.v100800;

/**
 * Base of ValueWrapper; it uses no members of it.
 */
public abstract class BaseValue {
}
