/*
 * Builds the per-task upload requests that native code asks for and feeds the results back to it.
 * Each entry point checks NetworkConfig.isUsingOkHttp() on every call, so the mode chosen in
 * createUploader should not change afterwards. On the AsyncHttpClient path, createTask wraps the
 * request in a Runnable that enqueueTask starts on the UI thread or holds back. The started
 * request is stored in _taskMap under its task id. The response handlers then call onStart,
 * onProgress, onHeadersReceived and onFinish, which look the task up by id. onFinish, abort and a
 * request that could not be created each free a slot and then call runNextTaskIfExists.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.GLTaskUtil;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.loopj.android.http.BasicHeader;
import com.nearme.instant.loopj.android.http.Header;
import com.nearme.instant.loopj.android.http.RequestParams;
import com.nearme.instant.loopj.android.http.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.net.ssl.SSLException;

/**
 * Upload bridge for native code. Each public entry point goes to ElrarixOkUploader when
 * NetworkConfig.isUsingOkHttp() is true. Otherwise it uses the AsyncHttpClient path, which caps
 * the number of running tasks, queues the rest and reports results to native on the GL thread.
 */
public class ElrarixUploader {
    /**
     * Set only when OkHttp is on at creation time, and every entry point skips the call when it is
     * null, so in OkHttp mode an uploader created in the other mode does nothing.
     */
    private ElrarixOkUploader mOkUploader;
    private AsyncHttpClient _httpClient;
    /**
     * Sent back as the first argument of every native callback, so native code can tell which
     * uploader the result belongs to.
     */
    private int _id;
    /**
     * Raw map from the boxed task id to its UploadTask. An entry is added only when a request
     * handle was created, and it is removed by onFinish or abort; cancelAllRequests leaves entries
     * in place.
     */
    private HashMap _taskMap;
    /**
     * Set only on the AsyncHttpClient path from maxConnections; if it is zero or negative,
     * enqueueTask never starts anything and every task stays queued.
     */
    private int _countOfMaxProcessingTasks;
    /**
     * Holds tasks beyond the cap in FIFO order, and also serves as the lock that guards
     * _runningTaskCount.
     */
    private final Queue<Runnable> _taskQueue;
    /**
     * Number of slots taken. It goes up when a Runnable is posted to the UI thread and down on
     * finish, abort or a failed request creation.
     */
    private int _runningTaskCount;
    /**
     * Appended to path to name the partial file that the GET branch of createFileTask writes
     * before the final file.
     */
    private String _tempFileNameSufix;
    private static HashMap<String, Boolean> _resumingSupport = new HashMap<String, Boolean>();

    // Native methods
    public native void nativeOnFinish(int id, int taskId, int errorCode, String errorString, byte[] response);

    /**
     * onProgress passes downloadBytes, writeBytes and contentWriteBytes into these three
     * parameters, in that order.
     */
    public native void nativeOnProgress(int id, int taskId, long dltotal, long dlnow, long dltotalNow);

    /**
     * Parallel arrays in which keys[i] belongs with values[i].
     */
    public native void nativeOnHeadersReceived(int id, int taskId, String[] keys, String[] values);

    public ElrarixUploader() {
        // The client is built even when OkHttp is used, but it is configured only on the
        // AsyncHttpClient path of createUploader.
        _httpClient = new AsyncHttpClient(false, 80, 443);
        _taskMap = new HashMap();
        _taskQueue = new LinkedList<Runnable>();
        _runningTaskCount = 0;
    }

    public static void LogD(String msg) {
        XGameLogger.d("Instant2dxUploader", msg);
    }

    public static ElrarixUploader createUploader(int id, int timeoutInSeconds, String tempFileNameSufix, int maxConnections) {
        ElrarixUploader uploader = new ElrarixUploader();
        uploader._id = id;
        if (NetworkConfig.isUsingOkHttp()) {
            uploader.mOkUploader = ElrarixOkUploader.createUploader(id, timeoutInSeconds, tempFileNameSufix, maxConnections, uploader);
        } else {
            uploader._httpClient.setEnableRedirects(true); // Enable redirect handling

            if (timeoutInSeconds > 0) {
                // Seconds are converted to milliseconds, so 30 becomes 30000. Zero or a negative
                // value leaves the client's default timeout.
                uploader._httpClient.setTimeout(timeoutInSeconds * 1000);
            }
            // This is a static call, so it affects every AsyncHttpClient, and it runs again for
            // each uploader created in this mode.
            AsyncHttpClient.allowRetryExceptionClass(SSLException.class);

            // 关闭URL编码
            uploader._httpClient.setURLEncodingEnabled(false);

            uploader._countOfMaxProcessingTasks = maxConnections;
            uploader._tempFileNameSufix = tempFileNameSufix;
        }
        return uploader;
    }

    /**
     * header and formData are flat arrays of alternating key and value. path and name must be
     * non-null because the task calls length() on them.
     */
    public static void createTask(final ElrarixUploader uploader, final int id, final String url, final String path,
            final String[] header, final String name, final String filePath, final String[] formData) {
        if (NetworkConfig.isUsingOkHttp()) {
            if (uploader.mOkUploader != null) {
                ElrarixOkUploader.createTask(uploader.mOkUploader, id, url, path, header, name, filePath, formData);
            }
            return;
        }
        // The Runnable runs on the UI thread either right away or later, when runNextTaskIfExists
        // takes it from the queue.
        uploader.enqueueTask(new Runnable() {
            @Override
            public void run() {
                UploadTask task = new UploadTask();
                // When both path and name are empty, the task becomes a plain GET with no custom
                // headers, whose response goes to UploadDataTaskHandler.
                if (path.length() == 0 && name.length() == 0) {
                    task.handler = new UploadDataTaskHandler(uploader, id);
                    task.handle = uploader._httpClient.get(ElrarixHelper.getActivity(), url, task.handler);
                } else {
                    createFileTask(task);
                }

                // A null handle means createFileTask returned early or the client returned null.
                // The slot is freed and the next task started here because this task never enters
                // _taskMap, so onFinish would ignore it. Native then gets errorCode 0 together
                // with the message.
                if (task.handle == null) {
                    synchronized (uploader._taskQueue) {
                        uploader._runningTaskCount--;
                    }
                    uploader.runNextTaskIfExists();
                    final String errStr = "Can't create UploadTask for " + url;
                    ElrarixHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            uploader.nativeOnFinish(uploader._id, id, 0, errStr, null);
                        }
                    });
                } else {
                    uploader._taskMap.put(id, task);
                }
            }

            // Each early return leaves task.handle null, which the caller treats as a failed task.
            private void createFileTask(UploadTask task) {
                String host;
                try {
                    host = new URI(url).getHost();
                } catch (URISyntaxException | NullPointerException e) {
                    return;
                }
                if (host == null) {
                    return;
                }
                String domain = host.startsWith("www.") ? host.substring(4) : host;
                Boolean checkResuming = Boolean.FALSE;
                Boolean supportResuming = _resumingSupport.containsKey(domain)
                        ? _resumingSupport.get(domain) : checkResuming;

                // header 按 key、value 成对排列
                List<Header> headerList = new ArrayList<Header>();
                // Pairs are read two at a time, and a trailing unpaired key is dropped. A header
                // array of length 5 yields 2 headers.
                for (int i = 0; i < header.length / 2; i++) {
                    headerList.add(new BasicHeader(header[i * 2], header[i * 2 + 1]));
                }
                Header[] headers = headerList.toArray(new Header[headerList.size()]);

                if (checkResuming) {
                    task.handler = new UploadHeadTaskHandler(uploader, id, domain, url, path, header, name, filePath,
                            formData);
                    task.handle = uploader._httpClient.head(ElrarixHelper.getActivity(), url, headers, null,
                            task.handler);
                } else if (name.length() > 0 && filePath.length() > 0) {
                    // When name and filePath are both non-empty, this branch sends a multipart
                    // POST with the file under name plus the form fields.
                    LogD("upload file ...");
                    RequestParams params = new RequestParams();
                    try {
                        // A missing file is only logged, and the POST is still sent without the
                        // file part.
                        params.put(name, new File(filePath));
                    } catch (FileNotFoundException e) {
                        LogD(e.toString());
                    }
                    if (formData != null) {
                        LogD("formData size : " + formData.length);
                        // A trailing key with no value is logged and ends the loop. A pair with an
                        // empty key or value is skipped, so ["a","1","b",""] adds only a=1.
                        for (int i = 0; i < formData.length; i += 2) {
                            if (i + 1 >= formData.length) {
                                LogD("formData \u8fd9\u4e00\u7ec4k-v\u4e0b\u6807\u8d8a\u754c");
                                break;
                            }
                            String key = formData[i];
                            String value = formData[i + 1];
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                LogD("formData \u6dfb\u52a0\u53c2\u6570: [" + key + "] = " + value);
                                params.put(key, value);
                            } else {
                                LogD("formData \u8df3\u8fc7\u65e0\u6548k-v: [" + key + ", " + value + "]");
                            }
                        }
                    } else {
                        LogD("formData\u6570\u7ec4\u4e3anull,\u4e0d\u4f20\u4efb\u4f55formData");
                    }
                    task.handler = new FileUploadHandler(uploader, id);
                    task.handle = uploader._httpClient.post(ElrarixHelper.getActivity(), url, headers, params,
                            null, task.handler);
                } else {
                    LogD("upload file ...");
                    // The partial file is path plus the suffix, for example "x.bin" with ".tmp"
                    // gives "x.bin.tmp". The handler gets both this file and the final one.
                    File tempFile = new File(path + uploader._tempFileNameSufix);
                    if (tempFile.isDirectory()) {
                        return;
                    }
                    File parent = tempFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        return;
                    }
                    File finalFile = new File(path);
                    if (finalFile.isDirectory()) {
                        return;
                    }
                    task.handler = new UploadFileTaskHandler(uploader, id, tempFile, finalFile);
                    long length = tempFile.length();
                    // If the domain is marked resumable and the partial file already holds 1024
                    // bytes, the request asks for "bytes=1024-".
                    if (supportResuming && length > 0L) {
                        headerList.add(new BasicHeader("Range", "bytes=" + length + "-"));
                        headers = headerList.toArray(new Header[headerList.size()]);
                    } else if (length > 0L) {
                        // 不支持续传时清空临时文件
                        try {
                            // Without resuming, leftover bytes are truncated to zero length so the
                            // new response does not follow stale data.
                            PrintWriter writer = new PrintWriter(tempFile);
                            writer.print("");
                            writer.close();
                        } catch (FileNotFoundException e) {
                            LogD(e.toString());
                        }
                    }
                    task.handle = uploader._httpClient.get(ElrarixHelper.getActivity(), url, headers, null,
                            task.handler);
                }
            }
        });
    }

    /**
     * Runs on the UI thread. It only finds tasks that are already in _taskMap, so a task still
     * waiting in _taskQueue is not removed by this call.
     */
    public static void abort(final ElrarixUploader uploader, final int id) {
        if (NetworkConfig.isUsingOkHttp()) {
            if (uploader.mOkUploader != null) {
                ElrarixOkUploader.abort(uploader.mOkUploader, id);
            }
        } else {
            ElrarixHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Iterator it = uploader._taskMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        // The raw map gives untyped keys, so the id is read back through toString.
                        int key = Integer.parseInt(pair.getKey().toString());
                        UploadTask task = (UploadTask) pair.getValue();
                        if (task.handle == null) {
                            continue;
                        }

                        if (key == id) {
                            task.handle.cancel(true);
                            // The entry is removed while iterating, and the break right after
                            // means the iterator is not advanced again.
                            uploader._taskMap.remove(id);

                            // Keep count down because of the task deleted from task map
                            synchronized (uploader._taskQueue) {
                                uploader._runningTaskCount--;
                            }
                            uploader.runNextTaskIfExists();
                            break;
                        }
                    }

                }
            });
        }
    }

    /**
     * Only cancels the handles. It neither removes map entries, nor changes _runningTaskCount, nor
     * clears queued tasks.
     */
    public static void cancelAllRequests(final ElrarixUploader uploader) {
        if (NetworkConfig.isUsingOkHttp()) {
            if (uploader.mOkUploader != null) {
                ElrarixOkUploader.cancelAllRequests(uploader.mOkUploader);
            }
        } else {
            ElrarixHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Iterator it = uploader._taskMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        UploadTask task = (UploadTask) pair.getValue();
                        if (task.handle == null) {
                            continue;
                        }

                        task.handle.cancel(true);
                    }
                }
            });
        }
    }

    public static void setResumingSupport(String domain, Boolean support) {
        if (NetworkConfig.isUsingOkHttp()) {
            ElrarixOkUploader.setResumingSupport(domain, support);
        } else {
            _resumingSupport.put(domain, support);
        }
    }

    /**
     * The check and the increment happen under the same lock, so callers on different threads
     * cannot push the running count past the cap.
     */
    public void enqueueTask(Runnable task) {
        synchronized (_taskQueue) {
            if (_runningTaskCount < _countOfMaxProcessingTasks) {
                ElrarixHelper.getActivity().runOnUiThread(task);
                _runningTaskCount++;
            } else {
                _taskQueue.add(task);
            }
        }
    }

    /**
     * An id missing from _taskMap, for example one already aborted, is ignored, so a slot is never
     * freed twice and native never gets two finishes for it.
     */
    public void onFinish(final int id, final int errCode, final String errStr, final byte[] data) {
        UploadTask task = (UploadTask) _taskMap.get(Integer.valueOf(id));
        if (task == null) {
            return;
        }
        _taskMap.remove(id);
        synchronized (_taskQueue) {
            _runningTaskCount--;
        }
        ElrarixHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // On the GL thread, the native call is run through GLTaskUtil rather than
                // directly.
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnFinish(_id, id, errCode, errStr, data);
                    }
                });
            }
        });

        runNextTaskIfExists();
    }

    /**
     * Run next task if there is task in the task queue. The method should be called after a task is removed from task map.
     */
    public void runNextTaskIfExists() {
        // Fills every free slot: with a cap of 2, nothing running and 3 queued tasks, two start
        // and one waits.
        synchronized (_taskQueue) {
            while (_runningTaskCount < _countOfMaxProcessingTasks && _taskQueue.size() > 0) {
                Runnable task = _taskQueue.poll();
                ElrarixHelper.getActivity().runOnUiThread(task);
                _runningTaskCount++;
            }
        }
    }

    /**
     * The counters are stored only if the task is known, but native is told about the progress in
     * either case.
     */
    public void onProgress(final int id, final long downloadBytes, final long writeBytes, final long contentWriteBytes) {
        UploadTask task = (UploadTask) _taskMap.get(Integer.valueOf(id));
        if (task != null) {
            task.bytesReceived = downloadBytes;
            task.totalBytesReceived = writeBytes;
            task.totalBytesExpected = contentWriteBytes;
        }

        ElrarixHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnProgress(_id, id, downloadBytes, writeBytes, contentWriteBytes);
                    }
                });
            }
        });
    }

    /**
     * Headers are forwarded as soon as they arrive, without checking _taskMap.
     */
    public void onHeadersReceived(final int id, Header[] headers) {
        final Map headerMap = Utils.parseHeaders(headers);
        LogD("onHeadersReceived: " + headerMap.size());
        ElrarixHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 转成 key、value 两个数组传递到native
                nativeOnHeadersReceived(_id, id, (String[]) headerMap.keySet().toArray(new String[0]),
                        (String[]) headerMap.values().toArray(new String[0]));
            }
        });
    }

    /**
     * Clears the task's recorded state when its request starts; an unknown id is ignored.
     */
    public void onStart(int id) {
        UploadTask task = (UploadTask) _taskMap.get(Integer.valueOf(id));
        if (task != null) {
            task.resetStatus();
        }
    }
}
