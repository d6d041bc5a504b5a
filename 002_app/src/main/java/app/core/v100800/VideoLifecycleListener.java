/*
 * On destroy, it calls removeCallbacksAndMessages(null) and then sendEmptyMessage(3) on the
 * video's b, in that order. It then removes itself from the request's view.
 */
package app.core.v100800;

import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.features.video.Video;

public final class VideoLifecycleListener extends LifecycleListener {
    public final Request request;
    public final Video video;

    public VideoLifecycleListener(Video video, Request request) {
        this.video = video;
        this.request = request;
    }

    @Override
    public final void onDestroy() {
        Video video = this.video;
        video.b.removeCallbacksAndMessages(null);
        video.b.sendEmptyMessage(3);
        this.request.getView().removeLifecycleListener(this);
    }
}
