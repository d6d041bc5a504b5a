package app.core.v100800;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public final class SinkUtils {
    private SinkUtils() {
    }

    public static BufferedSink buffer(Sink sink) {
        return Okio.buffer(sink);
    }
}
