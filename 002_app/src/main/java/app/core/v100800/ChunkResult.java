package app.core.v100800;

/**
 * Result of ChunkReader.readChunk; its callers use no members of it.
 */
public final class ChunkResult {
}
