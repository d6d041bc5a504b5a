/*
 * Static helpers that append sample bytes to a TrackOutput, from either a DataReader or a
 * ParsableByteArray, each passing 0 as the final sampleData argument.
 */
package app.core;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * 对{@link TrackOutput}进行了一层封装
 */
public final class SampleDataWriter {

    public static int appendFromReader(TrackOutput trackOutput, DataReader inputStream, int length, boolean allowEndOfInput) throws IOException {
        // Propagates sampleData's return value and any IOException from the reader.
        return trackOutput.sampleData(inputStream,length,allowEndOfInput,0);
    }

    public static void appendFromBuffer(TrackOutput trackOutput, ParsableByteArray data, int length) {
        trackOutput.sampleData(data,length,0);
    }
}
