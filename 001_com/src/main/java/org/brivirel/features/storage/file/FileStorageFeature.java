package org.brivirel.features.storage.file;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * system.file: the app's files by their uris (ApplicationContext: internal:// uris of its areas,
 * which may be written, and paths inside its installed package, which are read only).
 * move/copy {srcUri, dstUri} answer the dstUri; list {uri} answers {fileList: [file]}; get {uri,
 * recursive} answers the file {uri, length, lastModifiedTime, type "file" or "dir"} with its
 * subFiles for a folder asked recursively; delete {uri} removes a file; writeText {uri, text,
 * encoding, append} and readText {uri, encoding} ({text}); writeArrayBuffer {uri, buffer, position,
 * append} and readArrayBuffer {uri, position, length} ({buffer}); mkdir/rmdir {uri, recursive};
 * access {uri} succeeds when the file or folder is there. The keys and answers are chosen here (the
 * JS side is not in the tree); convertForCard has no source in the tree and answers "no such
 * action".
 */
@FeatureExtensionAnnotation(
        name = FileStorageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "move", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "copy", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "list", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "get", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "delete", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "writeText", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "readText", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "writeArrayBuffer", mode = Extension.Mode.ASYNC,
                        normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "readArrayBuffer", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "mkdir", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "rmdir", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "access", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "convertForCard", mode = Extension.Mode.SYNC)
        })
public class FileStorageFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "system.file";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if ("convertForCard".equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        Response response;
        try {
            response = handle(request.getAction(), request.getApplicationContext(), request.getSerializeParams());
        } catch (IOException e) {
            response = new Response(Response.CODE_IO_ERROR, request.getAction() + ": " + e.getMessage());
        }
        if (response == null) {
            return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response handle(String action, ApplicationContext app, SerializeObject params) throws Exception {
        if (params == null) {
            params = new JavaSerializeObject();
        }
        String uri = params.optString("uri");
        switch (action) {
            case "move":
            case "copy": {
                File from = app.getUnderlyingFile(params.optString("srcUri"));
                String dstUri = params.optString("dstUri");
                File to = writable(app, dstUri);
                if (from == null || !from.isFile() || to == null) {
                    return illegal("srcUri must be a file and dstUri an internal:// uri");
                }
                if ("move".equals(action) && !InternalUriUtils.isInternalUri(params.optString("srcUri"))) {
                    return illegal("a file of the package cannot be moved");
                }
                mkParent(to);
                if (from.getCanonicalFile().equals(to.getCanonicalFile())) {
                    return new Response(dstUri);
                }
                if ("move".equals(action) && (!to.exists() || to.delete()) && from.renameTo(to)) {
                    return new Response(dstUri);
                }
                if (!FileUtils.saveToFile(new FileInputStream(from), to)) {
                    return new Response(Response.CODE_IO_ERROR, action + ": cannot write " + dstUri);
                }
                if ("move".equals(action)) {
                    from.delete();
                }
                return new Response(dstUri);
            }
            case "list": {
                File dir = app.getUnderlyingFile(uri);
                File[] children = dir == null ? null : dir.listFiles();
                if (children == null) {
                    return notFound(uri);
                }
                return new Response(new JSONObject().put("fileList", describe(app, children, false)));
            }
            case "get": {
                File file = app.getUnderlyingFile(uri);
                if (file == null || !file.exists()) {
                    return notFound(uri);
                }
                return new Response(describe(app, file, params.optBoolean("recursive")));
            }
            case "delete": {
                File file = writable(app, uri);
                if (file == null || !file.isFile()) {
                    return notFound(uri);
                }
                return file.delete() ? Response.SUCCESS : new Response(Response.CODE_IO_ERROR, "cannot delete " + uri);
            }
            case "writeText":
            case "writeArrayBuffer": {
                File file = writable(app, uri);
                if (file == null) {
                    return illegal("uri must be an internal:// uri");
                }
                mkParent(file);
                if ("writeText".equals(action)) {
                    byte[] text = params.optString("text").getBytes(charset(params));
                    try (FileOutputStream out = new FileOutputStream(file, params.optBoolean("append"))) {
                        out.write(text);
                    }
                    return Response.SUCCESS;
                }
                Object buffer = params.opt("buffer");
                if (!(buffer instanceof JSArrayBuffer)) {
                    return illegal("buffer must be an ArrayBuffer");
                }
                ByteBuffer bytes = ((JSArrayBuffer) buffer).getByteBuffer().duplicate();
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.getChannel().write(bytes, params.optBoolean("append") ? out.length() : params.optLong("position", 0));
                }
                return Response.SUCCESS;
            }
            case "readText":
            case "readArrayBuffer": {
                File file = app.getUnderlyingFile(uri);
                if (file == null || !file.isFile()) {
                    return notFound(uri);
                }
                if ("readText".equals(action)) {
                    String text = new String(FileUtils.readFileAsBytes(file.getPath()), charset(params));
                    return new Response(new JSONObject().put("text", text));
                }
                long position = Math.max(0, params.optLong("position", 0));
                long length = Math.max(0, Math.min(params.optLong("length", file.length()), file.length() - position));
                byte[] read = new byte[(int) length];
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(position);
                    in.readFully(read);
                }
                return new Response(new JavaSerializeObject().put("buffer", new JSArrayBuffer(read)));
            }
            case "mkdir": {
                File dir = writable(app, uri);
                if (dir == null) {
                    return illegal("uri must be an internal:// uri");
                }
                boolean made = params.optBoolean("recursive") ? dir.mkdirs() : dir.mkdir();
                return made ? Response.SUCCESS : new Response(Response.CODE_IO_ERROR, "cannot make " + uri);
            }
            case "rmdir": {
                File dir = writable(app, uri);
                if (dir == null || !dir.isDirectory()) {
                    return notFound(uri);
                }
                boolean removed = params.optBoolean("recursive") ? deleteAll(dir) : dir.delete();
                return removed ? Response.SUCCESS : new Response(Response.CODE_IO_ERROR, "cannot remove " + uri);
            }
            case "access": {
                File file = app.getUnderlyingFile(uri);
                return file != null && file.exists() ? Response.SUCCESS : notFound(uri);
            }
            default:
                return null;
        }
    }

    /** The file behind an internal:// uri: only the app's own areas may be written. */
    private static File writable(ApplicationContext app, String uri) {
        return InternalUriUtils.isInternalUri(uri) ? app.getUnderlyingFile(uri) : null;
    }

    private static JSONArray describe(ApplicationContext app, File[] files, boolean recursive) throws Exception {
        JSONArray list = new JSONArray();
        for (File file : files) {
            list.put(describe(app, file, recursive));
        }
        return list;
    }

    private static JSONObject describe(ApplicationContext app, File file, boolean recursive) throws Exception {
        JSONObject info = new JSONObject()
                .put("uri", app.getInternalUri(file))
                .put("length", file.length())
                .put("lastModifiedTime", file.lastModified())
                .put("type", file.isDirectory() ? "dir" : "file");
        File[] children = file.listFiles();
        if (recursive && children != null) {
            info.put("subFiles", describe(app, children, true));
        }
        return info;
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    private static void mkParent(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
    }

    private static Charset charset(SerializeObject params) {
        return Charset.forName(params.optString("encoding", "UTF-8"));
    }

    private static Response notFound(String uri) {
        return new Response(Response.CODE_IO_ERROR, "no such file " + uri);
    }

    private static Response illegal(String message) {
        return new Response(Response.CODE_ILLEGAL_ARGUMENT, message);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
