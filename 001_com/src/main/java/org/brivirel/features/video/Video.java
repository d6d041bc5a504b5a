package org.brivirel.features.video;

import static org.brivirel.bridge.Extension.Mode.ASYNC;
import static org.brivirel.bridge.Extension.Mode.CALLBACK;
import static org.brivirel.bridge.Extension.Mode.SYNC;
import static org.brivirel.bridge.Extension.Type.EVENT;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.core.VideoPrecacheHelper;
import app.core.v100800.HandlerThreadCompat;
import app.core.v100800.ProgressListener;
import app.core.v100800.VideoConverter;
import app.core.v100800.VideoLifecycleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = Video.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Video.ACTION_INIT, mode = SYNC),
                @ActionAnnotation(name = Video.ACTION_COMPRESS_VIDEO, mode = ASYNC, instanceMethod = true,
                        permissions = {Video.READ_MEDIA_VIDEO}),
                @ActionAnnotation(name = Video.ACTION_GET_VIDEO_INFO, mode = ASYNC,
                        permissions = {Video.READ_MEDIA_VIDEO}),
                @ActionAnnotation(name = Video.ACTION_GET_VIDEO_THUMBNAIL, mode = ASYNC,
                        permissions = {Video.READ_MEDIA_VIDEO}),
                @ActionAnnotation(name = Video.ACTION_PRECACHE_VIDEO, mode = ASYNC),
                @ActionAnnotation(name = Video.ACTION_ABORT, mode = ASYNC, instanceMethod = true),
                @ActionAnnotation(name = Video.EVENT_PROGRESS_UPDATE, mode = CALLBACK, type = EVENT,
                        instanceMethod = true, alias = "onprogressupdate")
        })
public class Video extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "hap.io.Video";
    public static final String ACTION_INIT = "__init__";
    public static final String ACTION_COMPRESS_VIDEO = "compressVideo";
    public static final String ACTION_GET_VIDEO_INFO = "getVideoInfo";
    public static final String ACTION_GET_VIDEO_THUMBNAIL = "getVideoThumbnail";
    public static final String ACTION_PRECACHE_VIDEO = "precacheVideo";
    public static final String ACTION_ABORT = "abort";
    public static final String EVENT_PROGRESS_UPDATE = "__onprogressupdate";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    public static final String PARAM_URI = "uri";

    /** Compressions waiting while one runs (message 1 of the handler queues here). */
    public static final BlockingQueue<ProgressListener> g = new LinkedBlockingQueue<>();
    public HandlerThread a_3;
    public Handler b;
    /** Whether a compression is running. */
    public volatile boolean c;
    public VideoConverter d_2;
    public ProgressListener e;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_INIT:
                if (b == null) {
                    a_3 = new HandlerThread("Video");
                    a_3.start();
                    b = new HandlerThreadCompat(this, a_3.getLooper(), 6);
                    request.getView().addLifecycleListener(new VideoLifecycleListener(this, request));
                }
                return new Response(InstanceManager.getInstance().createInstance(
                        request.getView().getHybridManager(),
                        new ProgressListener(this, request.getJSONParams())));
            case ACTION_COMPRESS_VIDEO: {
                ProgressListener task = task(request);
                task.request = request;
                b.sendMessage(b.obtainMessage(1, task));
                return Response.SUCCESS;
            }
            case ACTION_ABORT:
                b.sendMessage(b.obtainMessage(4, task(request)));
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case EVENT_PROGRESS_UPDATE:
                putCallbackContext(new CallbackContext(this, EVENT_PROGRESS_UPDATE, request, false) {
                    @Override
                    public void callback(int what, Object obj) {
                        getRequest().getCallback().callback(new Response(obj));
                    }
                });
                return Response.SUCCESS;
            case ACTION_GET_VIDEO_INFO:
            case ACTION_GET_VIDEO_THUMBNAIL:
                request.getCallback().callback(retrieve(request));
                return Response.SUCCESS;
            case ACTION_PRECACHE_VIDEO:
                VideoPrecacheHelper.precacheVideo(request);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private static ProgressListener task(Request request) {
        return (ProgressListener) InstanceManager.getInstance().getInstance(request.getInstanceId());
    }

    /** getVideoInfo answers the file's size, duration (s), width and height; getVideoThumbnail its first frame as a JPEG. */
    private static Response retrieve(Request request) throws Exception {
        String uri = request.getJSONParams().optString(PARAM_URI);
        File file = request.getApplicationContext().getUnderlyingFile(uri);
        if (file == null || !file.isFile()) {
            return new Response(Response.CODE_IO_ERROR, "file not found: " + uri);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            JSONObject result = new JSONObject();
            if (ACTION_GET_VIDEO_INFO.equals(request.getAction())) {
                result.put(PARAM_URI, uri);
                result.put("size", file.length());
                result.put("duration", Long.parseLong(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                result.put("width", Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                result.put("height", Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                return new Response(result);
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return new Response(Response.CODE_GENERIC_ERROR, "no frame in " + uri);
            }
            File out = new File(request.getApplicationContext().getCacheDir(),
                    file.getName() + ".thumbnail.jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            result.put(PARAM_URI, request.getApplicationContext().getInternalUri(out));
            return new Response(result);
        } catch (RuntimeException e) {
            return new Response(Response.CODE_GENERIC_ERROR, "fail to read " + uri + ": " + e.getMessage());
        } finally {
            retriever.release();
        }
    }

    /** Starts compressing task on the handler thread; the outcome comes back as message 2. */
    public final void a(ProgressListener task) {
        task.running = true;
        e = task;
        File src = task.request.getApplicationContext().getUnderlyingFile(task.info.optString(PARAM_URI));
        File out = new File(task.request.getApplicationContext().getCacheDir(),
                "compressed_" + System.currentTimeMillis() + ".mp4");
        task.outputPath = out.getPath();
        VideoConverter converter = d_2 = new VideoConverter();
        converter.progressListener = task;
        // Off the handler thread, so that abort (message 4) can cancel it while it runs.
        new Thread(() -> {
            boolean result = src != null
                    && converter.convert(task.request, src.getPath(), task.outputPath, task.info);
            Message msg = b.obtainMessage(2, task);
            Bundle data = new Bundle();
            data.putBoolean("curCompressTaskResult", result);
            msg.setData(data);
            b.sendMessage(msg);
        }, "VideoCompress").start();
    }

    /** Starts the next queued compression, if any. */
    public final void d() {
        ProgressListener next = g.poll();
        if (next != null) {
            c = true;
            a(next);
        }
    }

    /** Stops the running compression. */
    public final void f() {
        if (d_2 != null) {
            d_2.cancelled = true;
        }
    }
}
