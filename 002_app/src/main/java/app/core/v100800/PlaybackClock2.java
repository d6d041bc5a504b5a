/*
 * Supplies the current playback position and judges whether a buffer can be reused between two
 * formats.
 */
package app.core.v100800;

public interface PlaybackClock2 {

  long getCurrentPosition();

  boolean canReuseBuffer(ResultBase buffer, EventNode bufferingFormat, EventNode readingFormat);
}
