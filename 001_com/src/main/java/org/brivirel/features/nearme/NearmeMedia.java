/*
 * Handles the "publish" action, which files an app's media into shared storage. publish checks
 * srcUri and mediaType, resolves srcUri to a local file through the application context, and only
 * for "recorder" passes it to copyToRecordings. That method copies the file into a Recordings
 * folder on external storage, deletes the source, and broadcasts a media scan. Replies go through
 * the request callback, while invokeInner also returns SUCCESS once publish returns.
 */
package org.brivirel.features.nearme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.common.util.FileUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.IOException;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = "nearme.media",
        actions = {
                @ActionAnnotation(name = "publish", mode = Extension.Mode.ASYNC)
        })
public class NearmeMedia extends FeatureExtension {
    public static final String TAG = "NearmeMedia";
    public static final String FEATURE_NAME = "nearme.media";

    public static final String ACTION_PUBLISH = "publish";
    public static final String PARAM_SRC_URI = "srcUri";
    public static final String PARAM_MEDIA_TYPE = "mediaType";
    public static final String MEDIA_TYPE_RECORDER = "recorder";
    public static final String MEDIA_TYPE_PICTURE = "picture";

    public final void publish(Request req) throws JSONException, IOException {
        final JSONObject params = req.getJSONParams();
        final String src = params.optString(PARAM_SRC_URI);
        final String type = params.optString(PARAM_MEDIA_TYPE);

        // Set on each path that falls through to the single illegal-argument reply at the end.
        final String reason;
        if (TextUtils.isEmpty(src)) {
            reason = "srcUri not define";
        } else if (TextUtils.isEmpty(type)) {
            reason = "mediaType not define";
        } else {
            final File file = req.getApplicationContext().getUnderlyingFile(src);
            // A missing, non-regular or unreadable file is answered with 301 before mediaType is
            // checked.
            if (file == null || !file.exists() || !file.isFile() || !file.canRead()) {
                req.getCallback().callback(new Response(301, src + " not found"));
                return;
            }

            switch (type) {
                case MEDIA_TYPE_PICTURE:

                    // "picture" leaves the switch and gets the invalid-mediaType reply, so only
                    // "recorder" is accepted.
                    break;
                /** 录音 */
                case MEDIA_TYPE_RECORDER:
                    copyToRecordings(file, req);
                    return;
            }

            reason = "invalid mediaType:" + type;
        }

        req.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, reason));
    }

    public final void copyToRecordings(File file, Request req) {
        int ver = Build.VERSION.SDK_INT;
        /** 需要判断是否有管理外部存储的权限 */
        if (ver > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                /** 没有必要权限 */
                LogUtility.e(TAG, "have no permission to manage external storage");
                req.getCallback().callback(new Response(804, "have no permission"));
                return;
            }
        }
        // Above API 28 the folder is Music/Recordings; otherwise it is Recordings at the storage
        // root.
        String directoryPath =
                ver > Build.VERSION_CODES.P ? Environment.DIRECTORY_MUSIC + "/Recordings" : "Recordings";
        final File outDir = new File(Environment.getExternalStorageDirectory(), directoryPath);
        if (!outDir.exists()) {
            // mkdir creates only the last folder level; its result is just logged, and the check
            // below decides.
            LogUtility.d(TAG, "create destDir folder:" + outDir.mkdir());
        }

        if (!outDir.exists() || !outDir.isDirectory() || !outDir.canWrite()) {
            req.getCallback().callback(new Response(301, outDir + " cannot write"));
            return;
        }

        final File outFile = new File(outDir, file.getName());
        boolean copyResult;
        try {
            // An IOException is counted as a failed copy instead of escaping.
            copyResult = FileUtil.copyFileToDir(file, outFile);
        } catch (IOException e) {
            LogUtility.e(TAG, "error on copy file", e);
            copyResult = false;
        }

        LogUtility.d(TAG, "copy file:" + copyResult);
        if (copyResult) {
            // The source is deleted only after a successful copy, which makes this a move; the
            // delete result is only logged.
            boolean del = file.delete();
            LogUtility.d(TAG, "delete src file:" + del);
            final Intent mediaScanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile));
            final Context context = req.getNativeInterface().getActivity();
            // The media scan is skipped when no activity is available, but the copy still counts.
            if (context != null) {
                context.sendBroadcast(mediaScanIntent);
            }
        }

        // The reply reflects the copy alone, even if deleting the source failed.
        req.getCallback().callback(copyResult ? Response.SUCCESS : Response.ERROR);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        final String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_PUBLISH:
                publish(request);
                break;
            default:
                return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
