package app.core.v100800;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.features.video.Video;
import org.json.JSONObject;

/**
 * One hap.io.Video instance and its compression task: info holds the options given to __init__,
 * request the compressVideo call to answer. The Video handler queues, runs and cancels it.
 */
public final class ProgressListener implements InstanceManager.IInstance {
    public final Video video;
    public final JSONObject info;
    public Request request;
    public String outputPath;
    public volatile boolean success;
    public volatile boolean finished;
    public volatile boolean running;

    public ProgressListener(Video video, JSONObject info) {
        this.video = video;
        this.info = info;
    }

    public void onProgress(int progress) {
        video.runCallbackContext(Video.EVENT_PROGRESS_UPDATE, 0, progress);
    }

    @Override
    public void release() {
        video.b.sendMessage(video.b.obtainMessage(4, this));
    }

    @Override
    public String getFeatureName() {
        return Video.FEATURE_NAME;
    }
}
