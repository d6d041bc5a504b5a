/*
 * Routes video-control calls from a web page to the native video component they target.
 * createVideoContext builds a VideoContext from the id passed under key "0", binds it to the
 * request and registers it with InstanceManager. Later play, pause, stop, seek and full-screen
 * requests find that context again through their own instance id in getVideoComponent. Each
 * control action resolves the component on the calling thread, then posts a runnable that fetches
 * the component's VideoView on the UI thread and calls it there. A missing context, component or
 * view is only logged, and invokeInner still reports SUCCESS.
 */
package org.brivirel.webviewfeature.video;

import app.core.VideoContext;
import app.core.HybridNativeInterface;

import android.app.Activity;
import android.util.Log;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.component.video.VideoComponent;
import org.brivirel.webviewapp.component.video.VideoView;
import org.json.JSONException;

/**
 * 提供在多个组件间共享视频播放控制接口逻辑。
 */
@WebFeatureExtensionAnnotation(
    name = VideoExtension.FEATURE_NAME,
    actions = {
      @ActionAnnotation(
          name = VideoExtension.ACTION_CREATE_VIDEO_CONTEXT,
          mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_PAUSE, mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_PLAY, mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_STOP, mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_SEEK, mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_REQUEST_FULL_SCREEN, mode = Extension.Mode.SYNC),
      @ActionAnnotation(name = VideoExtension.ACTION_EXIT_FULL_SCREEN, mode = Extension.Mode.SYNC)
    })
public class VideoExtension extends WebFeatureExtension {

  public static final String TAG = "VideoExtension";

  public static final String FEATURE_NAME = "system.videocontext";

  public static final String ACTION_CREATE_VIDEO_CONTEXT = "createVideoContext";
  public static final String ACTION_EXIT_FULL_SCREEN = "exitFullScreen";
  public static final String ACTION_REQUEST_FULL_SCREEN = "requestFullScreen";
  public static final String ACTION_PAUSE = "pause";
  public static final String ACTION_PLAY = "play";
  public static final String ACTION_STOP = "stop";
  public static final String ACTION_SEEK = "seek";

  // Parameters are read from the key "0": it holds the component id in createVideoContext and the
  // seek position in seconds in seek.
  public static final String PARAM_KEY_ZERO = "0";


  // optString yields an empty id when key "0" is absent. The response wraps what InstanceManager
  // returns for the registered context, and getVideoComponent later looks that context up by the
  // request's instance id.
  public final Response createVideoContext(Request request) throws JSONException {
    String id = request.getJSONParams().optString(PARAM_KEY_ZERO);
    VideoContext videoContext = new VideoContext(id);
    videoContext.bind(request);

    return new Response(InstanceManager.getInstance().createInstance(null, videoContext));
  }

  // Same shape as pause, play, exitFullScreen and stop: a null component returns at once, while
  // the host view is fetched inside the runnable, on the UI thread, just before it is used.
  public final void requestFullScreen(Request request) {
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // The host view can still be null at this point, so the call is skipped with a log
                // line instead of failing on the UI thread.
                VideoView videoView = videoComponent.getHostView();
                if (videoView == null) {
                  Log.e(TAG, "videoView is null.");
                } else {
                  videoView.requestFullscreen();
                }
              }
            });
  }

  public final void pause(Request request) {
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                VideoView videoView = videoComponent.getHostView();
                if (videoView == null) {
                  Log.e(TAG, "videoView is null.");
                } else {
                  videoView.pause();
                }
              }
            });
  }

  public final void play(Request request) {
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                VideoView videoView = videoComponent.getHostView();
                if (videoView == null) {
                  Log.e(TAG, "videoView is null.");
                } else {
                  // The play action maps to VideoView.start; the other control actions call view
                  // methods of their own name.
                  videoView.start();
                }
              }
            });
  }

  public final void exitFullScreen(Request request) {
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                VideoView videoView = videoComponent.getHostView();
                if (videoView == null) {
                  Log.e(TAG, "videoView is null.");
                } else {
                  videoView.exitFullscreen();
                }
              }
            });
  }

  // The position in key "0" is in seconds and is converted to milliseconds before the component
  // lookup. A missing key gives 0, which seeks to the start.
  public final void seek(Request request) throws JSONException {
    int position = request.getJSONParams().optInt(PARAM_KEY_ZERO);
    final int positionMs = position * 1000;
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                VideoView videoView = videoComponent.getHostView();
                if (videoView == null) {
                  Log.e(TAG, "videoView is null.");
                  return;
                } else {
                  // The target is clamped against the player's duration on the UI thread. For a
                  // 10000 ms video, 12 seconds becomes 12000 and is clamped to 10000, -3 becomes
                  // -3000 and is set to 0, and 4 seconds sets 4000.
                  long duration = videoView.getPlayer().getDuration();
                  if(positionMs > duration){
                    // The positionMs is greater than the duration, so we set the duration as the currentTime
                    videoView.setCurrentTime(duration);
                  }
                  else if (positionMs < 0){
                    // The currentTime can not be less than 0
                    videoView.setCurrentTime(0L);
                  }
                  else{
                    videoView.setCurrentTime(positionMs);
                  }
                }
              }
            });
  }

  public final void stop(Request request) {
    final VideoComponent videoComponent = getVideoComponent(request);
    if (videoComponent == null) {
      Log.e(TAG, "videoComponent is null.");
      return;
    }

    request.getNativeInterface().getActivity()
            .runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        VideoView videoView = videoComponent.getHostView();
                        if (videoView == null) {
                          Log.e(TAG, "videoView is null.");
                        } else {
                          videoView.stop();
                        }
                      }
                    });
  }

  // Returns null when no VideoContext is registered under the request's instance id. A context
  // whose component isn't set yet is bound again with the current request, and whatever component
  // that bind leaves is returned, which may still be null.
  public final VideoComponent getVideoComponent(Request request) {
    int instanceId = request.getInstanceId();
    // The cast expects the instance registered under this id to be a VideoContext, as
    // createVideoContext registers.
    VideoContext videoContext =
        (VideoContext) InstanceManager.getInstance().getInstance(instanceId);

    if (videoContext == null) {
      return null;
    }

    if (videoContext.getVideoComponent() == null) {
      videoContext.bind(request);
    }

    return videoContext.getVideoComponent();
  }

  @Override
  public Response invokeInner(Request request) throws Exception {

    // Every action needs a HybridNativeInterface; any other interface gets ERROR before the action is
    // examined.
    if (!(request.getNativeInterface() instanceof HybridNativeInterface)) {
      return Response.ERROR;
    }

    final String action = request.getAction();

    if (ACTION_CREATE_VIDEO_CONTEXT.equals(action)) {
      return createVideoContext(request);
    } else if (ACTION_PLAY.equals(action)) {
      play(request);
    } else if (ACTION_PAUSE.equals(action)) {
      pause(request);
    } else if (ACTION_STOP.equals(action)) {
      stop(request);
    } else if (ACTION_SEEK.equals(action)) {
      seek(request);
    } else if (ACTION_EXIT_FULL_SCREEN.equals(action)) {
      exitFullScreen(request);
    } else if (ACTION_REQUEST_FULL_SCREEN.equals(action)) {
      requestFullScreen(request);
    }

    // Reached by every action except createVideoContext, including unknown ones. The control
    // actions have only posted their work, so SUCCESS doesn't mean the view call took place.
    return Response.SUCCESS;
  }

  @Override
  public String getName() {
    return FEATURE_NAME;
  }
}
