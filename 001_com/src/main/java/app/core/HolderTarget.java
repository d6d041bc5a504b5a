package app.core;

/**
 * What ReferenceHolder2 delegates to; its callers use no members.
 */
public interface HolderTarget {
}
