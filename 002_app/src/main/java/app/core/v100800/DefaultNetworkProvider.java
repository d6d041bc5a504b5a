/*
 * Three roles, picked by the constructor, share four Object-typed fields that each group of
 * methods casts its own way. Built from a CanvasCommandDispatcher, enqueue and reset queue
 * CanvasCommands per targetKey and in one pending queue, and enqueue wakes waiters on a private
 * monitor. Built from a StatsCallback and three strings, it is an OkHttp Callback that packs a
 * response or failure into a Bundle for the Binder callback, saving a binary body to disk first
 * when asked. Built from a Cache and a DiskLruCache editor, close releases the editor's sink and
 * aborts the edit once. Instance methods work only on an instance from their own role's
 * constructor, since the casts throw ClassCastException otherwise.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.cache.DiskLruCache;
import okio.Sink;

import org.brivirel.common.executors.IoExecutors;
import org.brivirel.common.utils.FileHelper;
import org.brivirel.common.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultNetworkProvider implements Callback {
    /**
     * Per role: target is the monitor, the StatsCallback or the editor; queues is the per-key map,
     * the first string (sent back with every notify call) or the editor sink; pending is the
     * shared queue, the download directory path or the GuardedStream; owner is the dispatcher, the
     * response-type string or the Cache.
     */
    public final Object target;
    public final Object queues;
    public boolean released;
    public final Object pending;
    public final Object owner;

    /**
     * target is a fresh Object that enqueue notifies on; queues starts as a concurrent map with
     * initial capacity 1, and pending starts as an empty concurrent queue.
     */
    public DefaultNetworkProvider(CanvasCommandDispatcher dispatcher) {
        this.owner = dispatcher;
        this.target = new Object();
        this.released = false;
        this.queues = new ConcurrentHashMap(1);
        this.pending = new ConcurrentLinkedQueue();
    }

    /**
     * released starts true in this role, so the file branch of onResponse reports failure while it
     * stays set.
     */
    public DefaultNetworkProvider(StatsCallback statsCallback, String str, String str2, String str3) {
        this.target = statsCallback;
        this.queues = str;
        this.released = true;
        this.pending = str2;
        this.owner = str3;
    }

    /**
     * Opens sink index 1 of the editor; pending wraps that sink, this object and the editor in a
     * GuardedStream, and released keeps its default false until close.
     */
    public DefaultNetworkProvider(Cache owner, DiskLruCache.Editor taskOwner) {
        this.owner = owner;
        this.target = taskOwner;
        this.queues = taskOwner.newSink(1);
        this.pending = new GuardedStream(this, (Sink) this.queues, taskOwner);
    }

    /**
     * Prefers the body's parsed media type as type/subtype, so text/html; charset=utf-8 yields
     * text/html; otherwise it falls back to the raw Content-Type header in any letter case, with
     * parameters kept, and returns an empty string when neither exists.
     */
    public static String getContentType(Response httpResponse) {
        ResponseBody responseBody = httpResponse.body();
        if (responseBody != null && responseBody.contentType() != null) {
            return responseBody.contentType().type() + "/" + responseBody.contentType().subtype();
        }
        Headers headers = httpResponse.headers();
        headers.getClass();
        TreeSet<String> treeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            treeSet.add(headers.name(i));
        }
        for (String str : Collections.unmodifiableSet(treeSet)) {
            if ("content-type".equalsIgnoreCase(str)) {
                return httpResponse.header(str);
            }
        }
        return "";
    }

    /**
     * An empty type yields false, and so does a match for any of the first three
     * ContentTypes.binaryTypes entries, which must hold at least three values; otherwise only
     * text/ types are excluded. Locale.ROOT keeps lowercasing independent of the device language.
     */
    public static boolean isBinaryContent(Response httpResponse) {
        String contentType = getContentType(httpResponse);
        if (contentType == null || contentType.isEmpty()) {
            return false;
        }
        String lowerCase = contentType.toLowerCase(Locale.ROOT);
        for (int i = 0; i < 3; i++) {
            if (lowerCase.contains(ContentTypes.binaryTypes[i])) {
                return false;
            }
        }
        return !lowerCase.startsWith("text/");
    }

    private static boolean isDotSegment(String name) {
        return ".".equals(name) || "..".equals(name);
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing, and the added trailing
     * separator stops a sibling prefix from matching: base /data/dl rejects /data/dl2/a because
     * that path does not start with /data/dl/.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The released check and set happen under the Cache's lock, so repeated or concurrent calls
     * close the sink and abort the editor at most once; an IOException from abort is swallowed.
     */
    public final void close() {
        synchronized ((Cache) this.owner) {
            if (this.released) {
                return;
            }
            this.released = true;
            ((Cache) this.owner).getClass();
        }
        Util.closeQuietly((Sink) this.queues);
        try {
            // close() may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            ((DiskLruCache.Editor) this.target).abort();
        } catch (IOException unused) {
        }
    }

    /**
     * A provider marked released is reset first, which empties both queues before the new command
     * is added.
     */
    public final void enqueue(CanvasCommand httpRequest) {
        if (this.released) {
            reset();
        }
        ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) ((Map) this.queues).get(httpRequest.targetKey);
        if (concurrentLinkedQueue == null) {
            ConcurrentLinkedQueue concurrentLinkedQueue2 = new ConcurrentLinkedQueue();
            // Two threads may both find no queue for the key; putIfAbsent lets one entry win and
            // the loser adopts it, so no command lands in a queue the map never holds.
            ConcurrentLinkedQueue existing = (ConcurrentLinkedQueue) ((ConcurrentHashMap) this.queues).putIfAbsent(httpRequest.targetKey, concurrentLinkedQueue2);
            concurrentLinkedQueue = existing != null ? existing : concurrentLinkedQueue2;
        }
        concurrentLinkedQueue.add(httpRequest);
        ((ConcurrentLinkedQueue) this.pending).add(httpRequest);
        // notifyAll requires holding the monitor; it wakes threads waiting on target only after
        // the command is in both queues.
        synchronized (this.target) {
            try {
                this.target.notifyAll();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Clears the flag and both queues, then submits DispatchRunnable2 with this provider to the IO
     * executor, so that task starts from empty queues.
     */
    public final void reset() {
        this.released = false;
        ((ConcurrentLinkedQueue) this.pending).clear();
        ((Map) this.queues).clear();
        int i = ThreadConfig.threadCount;
        IoExecutors.ioExecutor.execute(new DispatchRunnable2(18, this));
    }

    /**
     * Does nothing when the StatsCallback is missing or its Binder has died. Otherwise each normal
     * path makes at most one notify call: notifyEnd with the Bundle, or notifyStart through
     * onFailure.
     */
    @Override
    public final void onResponse(Call httpCall, Response httpResponse) throws IOException {
        Object obj = this.target;
        StatsCallback statsCallback = (StatsCallback) obj;
        if (statsCallback == null || !statsCallback.asBinder().isBinderAlive()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("code", httpResponse.code());
        JSONObject jSONObject = new JSONObject();
        Headers headers = httpResponse.headers();
        int size = headers.size();
        // Repeated header names fold into a JSON array in arrival order: Set-Cookie a then b gives
        // {"Set-Cookie":["a","b"]}, and a third value is appended. Names are matched
        // case-sensitively here, unlike the content-type lookup.
        for (int i = 0; i < size; i++) {
            try {
                String name = headers.name(i);
                String value = headers.value(i);
                Object opt = jSONObject.opt(name);
                if (opt == null) {
                    jSONObject.put(name, value);
                } else {
                    JSONArray jSONArray;
                    if (opt instanceof JSONArray) {
                        jSONArray = (JSONArray) opt;
                    } else {
                        jSONArray = new JSONArray();
                        jSONArray.put((String) opt);
                        jSONObject.put(name, jSONArray);
                    }
                    jSONArray.put(value);
                }
            } catch (JSONException e) {
                // A JSON error stops header collection; headers gathered so far are still sent.
                e.printStackTrace();
                break;
            }
        }
        bundle.putString("headers", jSONObject.toString());
        bundle.putString("content-type", getContentType(httpResponse));
        ResponseBody responseBody = httpResponse.body();
        long j = 0;
        // Without a body, the length comes from a Content-Length header in any letter case and
        // stays 0 if none is present; with a body it is the body's contentLength, which OkHttp
        // reports as -1 when unknown.
        if (responseBody == null) {
            TreeSet<String> treeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            int size2 = headers.size();
            for (int i2 = 0; i2 < size2; i2++) {
                treeSet.add(headers.name(i2));
            }
            for (String str : Collections.unmodifiableSet(treeSet)) {
                if ("content-length".equalsIgnoreCase(str)) {
                    j = Long.parseLong(httpResponse.header(str));
                }
            }
        } else {
            j = responseBody.contentLength();
        }
        bundle.putLong("content-length", j);
        if (responseBody == null) {
            Logger2.log("DefaultNetworkProvider", "parseData: response is invalid");
            bundle.putBoolean("hasBody", false);
        } else {
            bundle.putBoolean("hasBody", true);
            String str2 = (String) this.owner;
            // File mode needs the owner string to equal file, ignoring case, and a binary content
            // type; every other response sends the whole body as a byte array, read fully into
            // memory.
            if (!TextUtils.isEmpty(str2) && "file".equalsIgnoreCase(str2) && isBinaryContent(httpResponse)) {
                bundle.putBoolean("isFile", true);
                String absolutePath;
                if (isBinaryContent(httpResponse)) {
                    // When released is set, the body is closed and the request is reported as
                    // failed before any name is chosen or any file written.
                    if (this.released) {
                        responseBody.close();
                        onFailure(httpCall, new IOException("Not support request file on card mode!"));
                        return;
                    }
                    String contentType = getContentType(httpResponse);
                    String url = httpResponse.request().url().toString();
                    String disposition = httpResponse.header("Content-Disposition");
                    boolean empty = TextUtils.isEmpty(disposition);
                    String extension = null;
                    String fileName;
                    resolveName:
                    {
                        // The name comes from Content-Disposition (group 2 of
                        // ContentTypes.contentDispositionPattern), then from the URL path, then
                        // the fixed name downloadFile; a matcher error is only logged and falls
                        // through.
                        if (!empty) {
                            try {
                                Matcher matcher = ContentTypes.contentDispositionPattern.matcher(disposition);
                                if (matcher.find()) {
                                    fileName = matcher.group(2);
                                } else {
                                    fileName = null;
                                }
                            } catch (IllegalStateException e) {
                                Logger2.logError("DefaultNetworkProvider", "parseContentDisposition failed", e);
                                fileName = null;
                            }
                            if (!TextUtils.isEmpty(fileName)) {
                                // Keeps only the part after the last slash, so a header name
                                // dir/sub/a.pdf becomes a.pdf; a bare . or .. is dropped and the
                                // URL is tried instead.
                                int start = fileName.lastIndexOf('/') + 1;
                                if (start > 0) {
                                    fileName = fileName.substring(start);
                                }
                                if (!isDotSegment(fileName)) {
                                    // a name taken from Content-Disposition is used without adding an extension
                                    break resolveName;
                                }
                                fileName = null;
                            }
                        } else {
                            fileName = null;
                        }
                        if (TextUtils.isEmpty(fileName)) {
                            String path = Uri.decode(url);
                            if (!TextUtils.isEmpty(path)) {
                                int queryStart = path.indexOf('?');
                                if (queryStart > 0) {
                                    path = path.substring(0, queryStart);
                                }
                                if (!path.endsWith(File.separator)) {
                                    int start = path.lastIndexOf('/') + 1;
                                    if (start > 0) {
                                        fileName = path.substring(start);
                                    }
                                }
                            }
                        }
                        if (isDotSegment(fileName)) {
                            fileName = null;
                        }
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = "downloadFile";
                        }
                        // Only names without any dot get an extension, first from MimeTypeMap:
                        // report with image/png becomes report.png; when no mapping exists the
                        // branches below pick one, .bin for non-text types.
                        if (fileName.indexOf('.') < 0) {
                            if (!TextUtils.isEmpty(contentType)) {
                                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                                if (!TextUtils.isEmpty(extension)) {
                                    extension = "." + extension;
                                }
                            }
                            if (TextUtils.isEmpty(extension)) {
                                if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                                    if ("text/html".equalsIgnoreCase(contentType)) {
                                        extension = ".html";
                                    } else {
                                        extension = ".txt";
                                    }
                                } else {
                                    extension = ".bin";
                                }
                            }
                            fileName = fileName + extension;
                        }
                    }
                    // pending holds the download directory path in this role;
                    // FileHelper.generateAvailableFile picks the target file within it.
                    File baseDir = new File((String) this.pending);
                    File file = FileHelper.generateAvailableFile(fileName, baseDir);
                    // Order matters: the canonical directory check runs before saveToFile, so a
                    // file resolving outside baseDir is never written; a null file, that check or
                    // a failed write closes the body and reports save file error.
                    if (file == null || !isInsideDir(baseDir, file) || !FileUtils.saveToFile(responseBody.byteStream(), file)) {
                        responseBody.close();
                        onFailure(httpCall, new IOException("save file error"));
                        return;
                    }
                    absolutePath = file.getAbsolutePath();
                } else {
                    absolutePath = responseBody.string();
                }
                bundle.putString("data", absolutePath);
            } else {
                bundle.putBoolean("isFile", false);
                bundle.putByteArray("data", responseBody.bytes());
            }
        }
        try {
            // Mapped by declaration order: the names and (Bundle, String) arguments tell the two calls apart at neither
            // end; StatsCallback's notifyStart/notifyEnd = onFailure/onResponse, the order 001 NetworkProvider2's registry has.
            ((StatsCallback) this.target).notifyEnd(bundle, (String) this.queues);
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sends only the exception message under error_msg, after the same Binder liveness check as
     * onResponse; a RemoteException is printed and dropped.
     */
    @Override
    public final void onFailure(Call httpCall, IOException iOException) {
        Object obj = this.target;
        StatsCallback statsCallback = (StatsCallback) obj;
        if (statsCallback == null || !statsCallback.asBinder().isBinderAlive()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("error_msg", iOException.getMessage());
        try {
            ((StatsCallback) obj).notifyStart(bundle, (String) this.queues);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
