package app.core.v100800;

/**
 * Element type that ObjectSparseArray stores and TypedValueHolder implements; they use no members of it.
 */
public interface ValueHolder {
}
