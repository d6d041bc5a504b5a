package app.core;

import android.util.Log;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.video.VideoComponent;

/**
 * system.videocontext's handle on one n-video of the page: createVideoContext makes it with the
 * component's id, and the control actions reach the component it is bound to.
 */
public class VideoContext implements InstanceManager.IInstance {
    public static final String FEATURE_NAME = "system.videocontext";
    public static final String TAG = "VideoContext";
    public VideoComponent videoComponent;
    public String componentId;

    public VideoContext(String componentId) {
        this.componentId = componentId;
    }

    /** Binds the page's component of this id; a failed bind is logged and keeps the earlier one. */
    public void bind(Request request) {
        NativeInterface nativeInterface = request == null ? null : request.getNativeInterface();
        if (!(nativeInterface instanceof HybridNativeInterface)) {
            Log.e(TAG, "bind: no web page to bind to.");
            return;
        }
        PageManager pageManager = ((HybridNativeInterface) nativeInterface).getPageManager();
        NativeComponent nativeComponent = pageManager == null ? null : pageManager.getComponent(componentId);
        if (nativeComponent instanceof VideoComponent) {
            videoComponent = (VideoComponent) nativeComponent;
        } else {
            Log.e(TAG, "nativeComponent is not instance VideoComponent.");
        }
    }

    public VideoComponent getVideoComponent() {
        return videoComponent;
    }

    @Override
    public String getFeatureName() {
        return FEATURE_NAME;
    }

    @Override
    public void release() {
        videoComponent = null;
        componentId = null;
    }
}
