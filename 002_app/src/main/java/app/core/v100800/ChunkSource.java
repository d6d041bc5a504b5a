/*
 * Contract for a chunk consumer: start it, parse chunks into a TrackOutput, and finish with an
 * AmfReader, which may throw ParserException.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ParserException;

public interface ChunkSource {

    void start();

    void parse(ChunkHeader header, ChunkInfo info, TrackOutput output);

    void finish(AmfReader amfReader, boolean flag) throws ParserException;

}
