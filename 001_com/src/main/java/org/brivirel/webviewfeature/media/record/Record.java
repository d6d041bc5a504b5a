package org.brivirel.webviewfeature.media.record;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONObject;

/**
 * system.record for web pages, as the applet SDK's startRecord/stopRecord (AudioRecordPlugin):
 * startRecord records the microphone for at most 60 seconds and answers {tempFilePath} (an
 * internal:// uri of the app's tmp area) once the recording ends; a second startRecord while one
 * runs fails; stopRecord ends the recording and succeeds even when none runs. The file is AAC in
 * an MPEG-4 container (.m4a), the format Android's MediaRecorder writes (chosen here).
 */
@WebFeatureExtensionAnnotation(
        name = Record.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Record.ACTION_START_RECORD, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Record.ACTION_STOP_RECORD, mode = Extension.Mode.ASYNC)
        })
public class Record extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.record";
    public static final String ACTION_START_RECORD = "startRecord";
    public static final String ACTION_STOP_RECORD = "stopRecord";
    private static final int MAX_DURATION_MS = 60 * 1000;
    private MediaRecorder recorder;
    private Request recording;
    private File file;

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_START_RECORD.equals(request.getAction())) {
            start(request);
        } else if (ACTION_STOP_RECORD.equals(request.getAction())) {
            finish();
            request.getCallback().callback(Response.SUCCESS);
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    private synchronized void start(Request request) {
        if (recorder != null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "Recording in progress..."));
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            file = request.getApplicationContext().createTempFile("record", "m4a");
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.setMaxDuration(MAX_DURATION_MS);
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
            request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "startRecord:fail " + e.getMessage()));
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
            result = new Response(new JSONObject().put("tempFilePath",
                    recording.getApplicationContext().getInternalUri(file)));
        } catch (Exception e) {
            file.delete();
            result = new Response(Response.CODE_GENERIC_ERROR, "startRecord:fail " + e.getMessage());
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
