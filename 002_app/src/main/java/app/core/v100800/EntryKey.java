package app.core.v100800;

/**
 * Key of an IndexedKey; no members of it are used.
 */
public final class EntryKey {
}
