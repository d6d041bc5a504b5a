/*
 * Contract for reading one chunk from a byte buffer, starting at an offset.
 */
package app.core.v100800;

public interface ChunkReader {
  int size();

  ChunkResult readChunk(byte[] inputStreamBuffer, int dataOffset);
}
