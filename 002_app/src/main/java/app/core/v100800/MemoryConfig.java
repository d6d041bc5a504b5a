/*
 * Holds a cache budget derived from the heap, with maxMemory capped at Integer.MAX_VALUE. Above 16
 * MiB the budget is three quarters of that, otherwise half; a 256 MiB heap gives 192 MiB.
 */
package app.core.v100800;

public final class MemoryConfig {
    public static volatile CacheHolder instance;
    public static final int CACHE_SIZE;
    public static final int SIZE_LIMIT;

    static {
        // Budget derived from the maximum heap size.
        int min = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        CACHE_SIZE = min > 16777216L ? min / 4 * 3 : min / 2;
        SIZE_LIMIT = 384;
    }
}
