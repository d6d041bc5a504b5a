package app.core.v100800;

import org.brivirel.bridge.Request;

/** A video compression a feature request started; progress goes to its callback. */
public class VideoCompressTask {
    public final Request request;

    public VideoCompressTask(Request request) {
        this.request = request;
    }
}
