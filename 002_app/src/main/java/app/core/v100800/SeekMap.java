/*
 * Reports seek readiness, the chunk for a position and the buffered position.
 */
package app.core.v100800;

public interface SeekMap {

  boolean isReady();

  SeekChunk getChunk(long position);

  long getBufferedPosition();

}
