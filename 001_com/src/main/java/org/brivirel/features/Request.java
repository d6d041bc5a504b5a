package org.brivirel.features;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.core.UploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.executors.Executors;
import org.json.JSONObject;

/**
 * system.request: upload sends a file of the app as the web feature's system.upload does
 * ({url, filePath, name, header, formData}, answered {statusCode, data}); download {url, header}
 * answers {token} at once and fetches the url into a file of the app's tmp area;
 * onDownloadComplete {token} answers {statusCode, tempFilePath} (an internal:// uri) once that
 * download is done, an error for a token no download has. The keys follow the web features'
 * system.upload and system.download; for quick apps they are chosen here (the JS side is not in
 * the tree).
 */
@FeatureExtensionAnnotation(
        name = Request.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Request.ACTION_UPLOAD, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Request.ACTION_DOWNLOAD, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Request.ACTION_ON_DOWNLOAD_COMPLETE, mode = Extension.Mode.ASYNC)
        })
public class Request extends FeatureExtension {
    public static final String FEATURE_NAME = "system.request";
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_ON_DOWNLOAD_COMPLETE = "onDownloadComplete";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, Download> DOWNLOADS = new ConcurrentHashMap<>();

    @Override
    public Response invokeInner(org.brivirel.bridge.Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_UPLOAD:
                new UploadTask(request).upload();
                return Response.SUCCESS;
            case ACTION_DOWNLOAD:
                JSONObject params = request.getJSONParams();
                String url = params == null ? "" : params.optString("url");
                if (TextUtils.isEmpty(url)) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "url is required"));
                    return Response.SUCCESS;
                }
                final String token = UUID.randomUUID().toString();
                final Download download = new Download();
                DOWNLOADS.put(token, download);
                request.getCallback().callback(new Response(new JSONObject().put("token", token)));
                Executors.io().execute(() -> download.run(request, url, params.optJSONObject("header")));
                return Response.SUCCESS;
            case ACTION_ON_DOWNLOAD_COMPLETE:
                JSONObject completeParams = request.getJSONParams();
                String wanted = completeParams == null ? "" : completeParams.optString("token");
                Download pending = TextUtils.isEmpty(wanted) ? null : DOWNLOADS.get(wanted);
                if (pending == null) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "no download of token: " + wanted));
                    return Response.SUCCESS;
                }
                pending.done.await();
                DOWNLOADS.remove(wanted);
                request.getCallback().callback(pending.result);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** One download: its answer once done. */
    private static final class Download {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Response result;

        void run(org.brivirel.bridge.Request request, String url, JSONObject header) {
            File file = null;
            try {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
                if (header != null) {
                    for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        builder.header(key, header.optString(key));
                    }
                }
                try (okhttp3.Response response = CLIENT.newCall(builder.build()).execute()) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    file = request.getApplicationContext().createTempFile("download",
                            TextUtils.isEmpty(extension) ? null : extension);
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    result = new Response(new JSONObject().put("statusCode", response.code())
                            .put("tempFilePath", request.getApplicationContext().getInternalUri(file)));
                }
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }
                result = new Response(Response.CODE_IO_ERROR, e.getMessage());
            } catch (Exception e) {
                result = new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage());
            } finally {
                done.countDown();
            }
        }
    }
}
