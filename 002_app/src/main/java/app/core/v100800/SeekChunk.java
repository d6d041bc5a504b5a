package app.core.v100800;

/**
 * Chunk that SeekMap.getChunk answers; its callers use no members of it.
 */
public final class SeekChunk {
}
