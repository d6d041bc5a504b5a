/*
 * Contract for reading from a BufferedInput, exposing a SeekIndex, and mapping a time in
 * microseconds to a position.
 */
package app.core.v100800;

import java.io.IOException;

public interface Seeker {

   long read(BufferedInput input) throws IOException, InterruptedException;

   SeekIndex getSeekMap();

   long getPosition(long timeUs);
}
