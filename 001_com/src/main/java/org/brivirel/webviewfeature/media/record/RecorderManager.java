package org.brivirel.webviewfeature.media.record;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONObject;

/**
 * system.recordermanager for web pages: getRecorderManager answers a recorder's handle; start
 * records the microphone over MediaRecorder (AAC in MPEG-4, .m4a, as system.record) for at most
 * "duration" ms (default 60000, at most 600000: the applet SDK's recorder's bounds), pause/resume
 * and stop act on it; the onStart, onPause, onResume, onStop and onError listeners of the handle
 * hear each change, onStop with {tempFilePath} (an internal:// uri, system.record's answer) and
 * onError with {errMsg}. Only "duration" is read from start's params (its name chosen here).
 */
@WebFeatureExtensionAnnotation(
        name = RecorderManager.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = RecorderManager.ACTION_GET_RECORDER_MANAGER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "start", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "stop", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "pause", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "resume", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "onStart", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onStop", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onPause", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onResume", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK)
        })
public class RecorderManager extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.recordermanager";
    public static final String ACTION_GET_RECORDER_MANAGER = "getRecorderManager";
    private static final int DEFAULT_DURATION_MS = 60 * 1000;
    private static final int MAX_DURATION_MS = 10 * 60 * 1000;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_GET_RECORDER_MANAGER.equals(action)) {
            return new Response(InstanceManager.getInstance().createInstance(null, new Recorder()));
        }
        InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof Recorder)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "find no recorder"));
            return Response.SUCCESS;
        }
        Recorder recorder = (Recorder) instance;
        if (action.startsWith("on")) {
            recorder.listeners.put(action, request);
            return Response.SUCCESS;
        }
        Response response;
        switch (action) {
            case "start":
                response = recorder.start(request);
                break;
            case "pause":
                response = recorder.pauseOrResume(true);
                break;
            case "resume":
                response = recorder.pauseOrResume(false);
                break;
            case "stop":
                response = recorder.stop();
                break;
            default:
                return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** One recorder handle: its MediaRecorder while recording, its file and its listeners. */
    static final class Recorder implements InstanceManager.IInstance {
        final Map<String, Request> listeners = new ConcurrentHashMap<>();
        private MediaRecorder mediaRecorder;
        private ApplicationContext app;
        private File file;

        synchronized Response start(Request request) throws Exception {
            if (mediaRecorder != null) {
                return new Response(Response.CODE_GENERIC_ERROR, "Recording in progress...");
            }
            JSONObject params = request.getJSONParams();
            int duration = params == null ? DEFAULT_DURATION_MS : params.optInt("duration", DEFAULT_DURATION_MS);
            MediaRecorder recorder = new MediaRecorder();
            try {
                app = request.getApplicationContext();
                file = app.createTempFile("record", "m4a");
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(file.getPath());
                recorder.setMaxDuration(Math.min(duration, MAX_DURATION_MS));
                recorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop();
                    }
                });
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                recorder.release();
                notify("onError", new Response(new JSONObject().put("errMsg", "start:fail " + e.getMessage())));
                return new Response(Response.CODE_IO_ERROR, "start:fail " + e.getMessage());
            }
            mediaRecorder = recorder;
            notify("onStart", Response.SUCCESS);
            return Response.SUCCESS;
        }

        synchronized Response pauseOrResume(boolean pause) {
            if (mediaRecorder == null) {
                return new Response(Response.CODE_GENERIC_ERROR, "not recording");
            }
            if (pause) {
                mediaRecorder.pause();
            } else {
                mediaRecorder.resume();
            }
            notify(pause ? "onPause" : "onResume", Response.SUCCESS);
            return Response.SUCCESS;
        }

        synchronized Response stop() {
            if (mediaRecorder == null) {
                return new Response(Response.CODE_GENERIC_ERROR, "not recording");
            }
            try {
                mediaRecorder.stop();
                notify("onStop", new Response(new JSONObject().put("tempFilePath", app.getInternalUri(file))));
            } catch (Exception e) {
                file.delete();
                notify("onError", errorOf(e));
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            return Response.SUCCESS;
        }

        private static Response errorOf(Exception e) {
            try {
                return new Response(new JSONObject().put("errMsg", "stop:fail " + e.getMessage()));
            } catch (Exception ignored) {
                return Response.ERROR;
            }
        }

        private void notify(String event, Response response) {
            Request listener = listeners.get(event);
            if (listener != null) {
                listener.getCallback().callback(response);
            }
        }

        @Override
        public void release() {
            stop();
        }

        @Override
        public String getFeatureName() {
            return FEATURE_NAME;
        }
    }
}
