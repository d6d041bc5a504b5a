package app.core.v100800;

/**
 * The memory cache held by MemoryConfig.instance; no members of it are used.
 */
public final class CacheHolder {
}
