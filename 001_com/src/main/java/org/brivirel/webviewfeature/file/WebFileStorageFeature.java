package org.brivirel.webviewfeature.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * web.file for web pages: the app's saved files, kept and answered as the applet SDK's same-named
 * file API does (FileModuleHandler). saveFile copies {tempFilePath} into the app's store folder and
 * answers {savedFilePath}; getSavedFileList answers {fileList: [{filePath, size, createTime}]}
 * (createTime in seconds), getSavedFileInfo {size, createTime} and removeSavedFile take a saved
 * file's {filePath}; getFileInfo answers {size, digest} (hex, md5 or digestAlgorithm "sha1") of any
 * file of the app; openDocument shows {filePath} in another app by its fileType, else by its
 * extension. Paths are the app's internal:// uris; the store folder's name ("store") is chosen here.
 */
@WebFeatureExtensionAnnotation(
        name = WebFileStorageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "saveFile", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "removeSavedFile", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "openDocument", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getSavedFileList", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getSavedFileInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getFileInfo", mode = Extension.Mode.ASYNC)
        })
public class WebFileStorageFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "web.file";

    @Override
    public Response invokeInner(Request request) throws Exception {
        Response response;
        try {
            response = handle(request.getAction(), request);
        } catch (IOException e) {
            response = new Response(Response.CODE_IO_ERROR, request.getAction() + ":fail " + e.getMessage());
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response handle(String action, Request request) throws Exception {
        ApplicationContext app = request.getApplicationContext();
        JSONObject params = request.getJSONParams();
        File store = new File(app.getFilesDir(), "store");
        switch (action) {
            case "saveFile": {
                File from = existing(app, params.optString("tempFilePath"));
                if (from == null) {
                    return fail(action, "no such file " + params.optString("tempFilePath"));
                }
                if (!store.exists() && !store.mkdirs()) {
                    return fail(action, "cannot make the store folder");
                }
                File to = new File(store, from.getName());
                copy(from, to);
                return new Response(new JSONObject().put("savedFilePath", app.getInternalUri(to)));
            }
            case "getSavedFileList": {
                JSONArray list = new JSONArray();
                File[] files = store.listFiles();
                if (files != null) {
                    for (File file : files) {
                        list.put(savedFileInfo(file).put("filePath", app.getInternalUri(file)));
                    }
                }
                return new Response(new JSONObject().put("fileList", list));
            }
            case "getSavedFileInfo":
            case "removeSavedFile": {
                File file = existing(app, params.optString("filePath"));
                if (file == null || !store.equals(file.getParentFile())) {
                    return fail(action, "no saved file " + params.optString("filePath"));
                }
                if ("getSavedFileInfo".equals(action)) {
                    return new Response(savedFileInfo(file));
                }
                return file.delete() ? Response.SUCCESS : fail(action, "cannot delete " + params.optString("filePath"));
            }
            case "getFileInfo": {
                File file = existing(app, params.optString("filePath"));
                if (file == null) {
                    return fail(action, "no such file " + params.optString("filePath"));
                }
                String algorithm = "sha1".equals(params.optString("digestAlgorithm")) ? "SHA-1" : "MD5";
                return new Response(new JSONObject().put("size", file.length()).put("digest", digest(file, algorithm)));
            }
            case "openDocument": {
                File file = existing(app, params.optString("filePath"));
                if (file == null) {
                    return fail(action, "no such file " + params.optString("filePath"));
                }
                String type = params.optString("fileType");
                if (TextUtils.isEmpty(type)) {
                    type = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                }
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase(Locale.ROOT));
                Context context = request.getNativeInterface().getActivity();
                try {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file", file);
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, mime == null ? "*/*" : mime)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (IllegalArgumentException | ActivityNotFoundException e) {
                    return fail(action, e.getMessage());
                }
                return Response.SUCCESS;
            }
            default:
                return Response.NO_ACTION;
        }
    }

    private static File existing(ApplicationContext app, String path) {
        File file = app.getUnderlyingFile(path);
        return file != null && file.isFile() ? file : null;
    }

    private static JSONObject savedFileInfo(File file) throws Exception {
        return new JSONObject().put("size", file.length()).put("createTime", file.lastModified() / 1000);
    }

    private static void copy(File from, File to) throws IOException {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String digest(File file, String algorithm) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Response fail(String action, String msg) {
        return new Response(Response.CODE_GENERIC_ERROR, action + ":fail " + msg);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
