package org.brivirel.features;

import android.media.MediaRecorder;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * system.record, as the web system.record records: start {duration (ms, 60000 at most and by
 * default), sampleRate, numberOfChannels, encodeBitRate} records the microphone into the app's tmp
 * area and answers {uri} once the recording ends (its duration reached, or stop); a second start
 * while one runs fails; stop ends the recording and succeeds even when none runs. The file is AAC in
 * an MPEG-4 container (.m4a), what Android's MediaRecorder writes. The keys are chosen here (the JS
 * side is not in the tree); onframerecorded has no frames to tell (MediaRecorder writes the file
 * whole) and answers "no such action".
 */
@FeatureExtensionAnnotation(
        name = Record.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Record.ACTION_START, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.RECORD_AUDIO"}),
                @ActionAnnotation(name = Record.ACTION_STOP, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "__onframerecorded", mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT, alias = "onframerecorded")
        })
public class Record extends FeatureExtension {
    public static final String FEATURE_NAME = "system.record";
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    private static final int MAX_DURATION_MS = 60 * 1000;
    private MediaRecorder recorder;
    private Request recording;
    private File file;

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_START.equals(request.getAction())) {
            start(request);
        } else if (ACTION_STOP.equals(request.getAction())) {
            finish();
            request.getCallback().callback(Response.SUCCESS);
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    private synchronized void start(Request request) throws Exception {
        if (recorder != null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "a recording is running"));
            return;
        }
        JSONObject params = request.getJSONParams();
        if (params == null) {
            params = new JSONObject();
        }
        int duration = params.optInt("duration", MAX_DURATION_MS);
        if (duration <= 0 || duration > MAX_DURATION_MS) {
            duration = MAX_DURATION_MS;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            file = request.getApplicationContext().createTempFile("record", "m4a");
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (params.has("sampleRate")) {
                mediaRecorder.setAudioSamplingRate(params.getInt("sampleRate"));
            }
            if (params.has("numberOfChannels")) {
                mediaRecorder.setAudioChannels(params.getInt("numberOfChannels"));
            }
            if (params.has("encodeBitRate")) {
                mediaRecorder.setAudioEncodingBitRate(params.getInt("encodeBitRate"));
            }
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.setMaxDuration(duration);
            mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    finish();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            if (file != null) {
                file.delete();
            }
            request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "start: " + e.getMessage()));
            return;
        }
        recorder = mediaRecorder;
        recording = request;
    }

    private synchronized void finish() {
        if (recorder == null) {
            return;
        }
        Response result;
        try {
            recorder.stop();
            result = new Response(new JSONObject().put("uri", recording.getApplicationContext().getInternalUri(file)));
        } catch (Exception e) {
            file.delete();
            result = new Response(Response.CODE_GENERIC_ERROR, "start: " + e.getMessage());
        } finally {
            recorder.release();
            recorder = null;
        }
        recording.getCallback().callback(result);
        recording = null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
