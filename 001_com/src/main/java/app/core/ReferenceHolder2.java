/*
 * Abstract base with one public, mutable HolderTarget field that is null until it is assigned.
 */
package app.core;

public abstract class ReferenceHolder2 {
    public HolderTarget delegate;
}
