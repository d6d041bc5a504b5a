/*
 * Holds two integers read through ProviderArgParser.readIntProperty, with defaults 100 for max
 * spin cycles and 16 for segment size, plus four QueueSymbol constants each built from its name
 * and 1.
 */
package app.core.v100800;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = ProviderArgParser.readIntProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final QueueSymbol PERMIT = new QueueSymbol("PERMIT", 1);
    public static final QueueSymbol TAKEN = new QueueSymbol("TAKEN", 1);
    public static final QueueSymbol BROKEN = new QueueSymbol("BROKEN", 1);
    public static final QueueSymbol CANCELLED = new QueueSymbol("CANCELLED", 1);
    public static final int SEGMENT_SIZE = ProviderArgParser.readIntProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
