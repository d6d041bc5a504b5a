/*
 * Runs upload and transfer requests through OkHttp for a native caller, limiting how many run at
 * once. createTask hands a Runnable to enqueueTask, which either posts it to one shared
 * HandlerThread or parks it in _taskQueue. The Runnable validates the URL, builds the request,
 * picks a handler and records the task in _taskMap under its id. Handler callbacks come back
 * through onStart, onProgress, onHeadersReceived and onFinish, which update the task and forward
 * results to the ElrarixUploader adapter on the GL thread. _runningTaskCount, guarded by the
 * _taskQueue lock, counts occupied slots: it rises when a Runnable is posted and falls on finish,
 * error or abort, after which runNextTaskIfExists posts waiting Runnables.
 */
package org.elrarix.lib;

import android.os.Handler;
import android.os.HandlerThread;

import com.nearme.instant.game.utils.GLTaskUtil;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.Header;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ElrarixOkUploader {

    private static HashMap<String, Boolean> _resumingSupport = new HashMap<>();

    /**
     * Identifies this uploader as the first argument of every native callback.
     */
    private int _id;
    private ElrarixUploader mAdapter;
    /**
     * Upper bound on posted Runnables; with 0 or less, neither enqueueTask nor runNextTaskIfExists
     * ever posts, so every task stays queued.
     */
    private int _countOfMaxProcessingTasks;
    /**
     * Maps a task id to its OkUploadTask once createTask has a call; a second task with the same
     * id replaces the first, which can then no longer be aborted by id.
     */
    private HashMap _taskMap = new HashMap();
    private OkHttpClient _httpClient;
    /**
     * Appended to dataFileFullPath to name the temp file in the file-transfer branch.
     */
    private String _tempFileNameSufix;
    /**
     * Holds Runnables waiting for a free slot; its monitor also guards _runningTaskCount.
     */
    private final Queue<Runnable> _taskQueue = new LinkedList<>();
    private int _runningTaskCount = 0;

    public static class UploadHandler {
        /**
         * One looper thread shared by all uploaders, so createTask Runnables, aborts and
         * cancelAllRequests run one at a time in posting order, while the network work itself goes
         * through OkHttp's enqueue.
         */
        private static final HandlerThread sHandlerThread = new HandlerThread("Instant2dxOkUploader");
        private static Handler sHandler = null;
        private UploadHandler() {}

        /** 获取 Handler */
        private static Handler getHandler() {
            // The thread is started lazily on first use; getLooper then waits until its looper
            // exists.
            if (!sHandlerThread.isAlive()) {
                sHandlerThread.start();
            }
            if (sHandler == null) {
                sHandler = new Handler(sHandlerThread.getLooper());
            }
            return sHandler;
        }
    }

    public ElrarixOkUploader(ElrarixUploader adapter) {
        mAdapter = adapter;
    }

    public static void LogD(String msg) {
        XGameLogger.d("Instant2dxOkUploader", msg);
    }

    /**
     * Helper function, 在 GLThread 中回调 ElrarixUploader.nativeOnFinish
     */
    private static void reportError(final ElrarixOkUploader uploader, final int id, final String errorString) {
        // Errors are delivered on the GL thread with errorCode 0 and null response data. This is
        // the same path used for URL and creation failures. The task's slot is freed for the next.
        synchronized (uploader._taskQueue) {
            uploader._runningTaskCount--;
        }
        uploader.runNextTaskIfExists();
        ElrarixHelper.runOnGLThread(() -> uploader.mAdapter.nativeOnFinish(uploader._id, id, 0, errorString, null));
    }

    // 设置某个Host是否支持断点续传
    public static void setResumingSupport(String host, Boolean support) {
        _resumingSupport.put(host, support);
    }

    // Task management
    public void enqueueTask(Runnable task) {
        synchronized (_taskQueue) {
            // Posts immediately while a slot is free and counts it; otherwise the Runnable waits
            // until runNextTaskIfExists runs after a slot is released.
            if (_runningTaskCount < _countOfMaxProcessingTasks) {
                UploadHandler.getHandler().post(task);
                _runningTaskCount++;
            } else {
                _taskQueue.add(task);
            }
        }
    }

    public void onFinish(final int id, final int errorCode, final String errorString, final byte[] responseData) {
        // Lookup and removal happen before the count falls, so a repeated finish for the same id,
        // or one arriving after abort or cancelAllRequests removed the task, returns here without
        // freeing a second slot.
        OkUploadTask task = (OkUploadTask) _taskMap.get(id);
        if (task == null) return;
        _taskMap.remove(id);
        synchronized (_taskQueue) {
            _runningTaskCount--;
        }
        // The result is posted to the GL thread first, then queued Runnables are started on the
        // upload thread.
        ElrarixHelper.runOnGLThread(new Runnable() {
            public void run() {
                GLTaskUtil.getInstance().executeTask(() -> {
                    mAdapter.nativeOnFinish(_id, id, errorCode, errorString, responseData);
                });
            }
        });
        runNextTaskIfExists();
    }

    /**
     * Frees the slot held by a HEAD request; unlike onFinish it leaves _taskMap untouched and
     * starts no queued Runnable.
     */
    public void onHeadTaskSuccess() {
        synchronized (_taskQueue) {
            _runningTaskCount--;
        }
    }


    public void onHeadersReceived(final int id, final Header[] headers) {
        // Headers are flattened into a map, and its keys and values go to native code as two
        // separate string arrays.
        final Map headersMap = Utils.parseHeaders(headers);
        LogD("onHeadersReceived: " +  headersMap.size());

        ElrarixHelper.runOnGLThread(new Runnable() {
            public void run() {
                mAdapter.nativeOnHeadersReceived(_id, id, (String[]) headersMap.keySet().toArray(new String[0]), (String[]) headersMap.values().toArray(new String[0]));
            }
        });
    }

    public void onProgress(final int id, final long bytesReceived, final long totalBytesReceived, final long totalBytesExpectedToReceive) {
        // The task's counters are updated only if it is still registered, but the native progress
        // callback is posted either way.
        OkUploadTask task = (OkUploadTask) _taskMap.get(id);
        if (task != null) {
            task.bytesReceived = bytesReceived;
            task.totalBytesReceived = totalBytesReceived;
            task.totalBytesExpected = totalBytesExpectedToReceive;
        }

        ElrarixHelper.runOnGLThread(new Runnable() {
            public void run() {
                GLTaskUtil.getInstance().executeTask(() -> {
                    mAdapter.nativeOnProgress(_id, id, bytesReceived, totalBytesReceived, totalBytesExpectedToReceive);
                });
            }
        });
    }

    public void onStart(int id) {
        OkUploadTask task = (OkUploadTask) _taskMap.get(id);
        if (task != null) {
            task.resetStatus();
        }
    }

    public static void createTask(final ElrarixOkUploader uploader, final int id, final String url, final String dataFileFullPath, final String[] headers,
                                  final String fileKey, final String fileFullPath, final String[] formDatas) {
        // All validation and request building happen inside the Runnable, on the upload thread and
        // only once a slot is free; any failure ends in reportError, which frees that slot.
        uploader.enqueueTask(new Runnable() {
            @Override
            public void run() {
                // URL 验证
                if (url == null || url.isEmpty()) {
                    LogD("createTask error: URL is null or empty");
                    reportError(uploader, id, "Invalid URL: URL is null or empty");
                    return;
                }
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    LogD("createTask error: URL missing protocol scheme: " + url);
                    reportError(uploader, id, "Invalid URL: Missing 'http://' or 'https://' scheme - " + url);
                    return;
                }

                final OkUploadTask task = new OkUploadTask();
                try {
                    final Request.Builder builder = new Request.Builder().url(url);
                    // headers holds name/value pairs in alternating slots; an odd trailing entry
                    // is ignored, e.g. length 5 gives two headers and skips index 4. A null array
                    // throws and is reported by the catch below.
                    for (int i = 0; i < headers.length / 2; i++) {
                        builder.addHeader(headers[i * 2], headers[i * 2 + 1]);
                    }
                    // 跳出时不创建请求，由下方的 task.call 检查报告错误
                    createRequest:
                    if (dataFileFullPath.length() == 0 && fileKey.length() == 0) {
                        // 普通请求
                        task.handler = new OkUploadDataTaskHandler(uploader, id);
                        // With neither a data path nor a file key, the request is a plain GET
                        // carrying only the configured headers.
                        final Request request = builder.build();
                        task.call = uploader._httpClient.newCall(request);
                        task.call.enqueue((OkUploadDataTaskHandler) task.handler);
                    } else {
                        String host = null;
                        try {
                            // A URL that URI cannot parse, or one without a host, leaves host
                            // null, and the labelled block is then left with no call.
                            host = new URI(url).getHost();
                        } catch (URISyntaxException | NullPointerException e) {
                            // host 无法解析，下面按 null 处理
                        }
                        if (host == null) {
                            break createRequest;
                        }
                        String domain = host.startsWith("www.") ? host.substring(4) : host;
                        Boolean requestHeader = Boolean.FALSE;
                        // Hosts with no entry are treated as not supporting resume.
                        Boolean isOrResumeSupport = _resumingSupport.containsKey(domain) ? _resumingSupport.get(domain) : requestHeader;
                        if (requestHeader) {
                            task.handler = new OkUploadHeadTaskHandler(uploader, id, domain, url, dataFileFullPath, headers, fileKey, fileFullPath, formDatas);
                            final Request request = builder.method("HEAD", null).build();
                            task.call = uploader._httpClient.newCall(request);
                            task.call.enqueue((OkUploadHeadTaskHandler) task.handler);
                        } else {
                            // A file key and a file path together select a multipart POST;
                            // otherwise the dataFileFullPath branch runs.
                            if (fileKey.length() > 0 && fileFullPath.length() > 0) {
                                // 需要上传文件
                                final File fileToUpload = new File(fileFullPath);
                                // A missing file leaves the block without a call, so the generic
                                // creation error is reported.
                                if (!fileToUpload.exists()) {
                                    break createRequest;
                                }
                                // 创建 MultipartBody.Builder
                                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM);

                                // 创建文件 RequestBody
                                RequestBody fileBody = RequestBody.create(
                                        MediaType.parse("application/octet-stream"),
                                        fileToUpload
                                );
                                final OkFileUploadHandler fileTaskHandler = new OkFileUploadHandler(uploader, id);
                                // The file part is wrapped with fileTaskHandler, the same handler
                                // the call is later enqueued with.
                                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, fileTaskHandler);

                                // 添加文件到请求体
                                bodyBuilder.addFormDataPart("file", fileToUpload.getName(), progressRequestBody);

                                // 添加 formDatas 字段 - 增加溢出检查，避免程序崩溃
                                if (formDatas != null) {
                                    LogD("formData size : " + formDatas.length) ;
                                    // Pairs are read two at a time; for length 5, pairs at 0 and 2
                                    // are added and index 4 stops the loop. Pairs with a null or
                                    // empty key or value are skipped rather than sent.
                                    for (int i = 0; i < formDatas.length; i += 2) {
                                        // 检查是否还有成对的 k-v，避免下标越界
                                        if (i + 1 >= formDatas.length) {
                                            LogD(  "formData 这一组k-v下标越界"); // 跳过不完整的键值对
                                            break;
                                        }

                                        String key = formDatas[i];
                                        String value = formDatas[i + 1];
                                        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                                            LogD(  "formData 添加参数: [" + key + "] = " + value) ;
                                            bodyBuilder.addFormDataPart(key, value);
                                        } else {
                                            LogD("formData 跳过无效k-v: [" + key + ", " + value +"]");
                                        }
                                    }
                                } else {
                                    LogD("formData数组为null,不传任何formData");
                                }

                                // builder still carries the headers added above; post turns the
                                // request into a multipart POST.
                                Request request = builder.post(bodyBuilder.build()).build();
                                task.handler = fileTaskHandler;
                                task.call = uploader._httpClient.newCall(request);
                                task.call.enqueue(task.handler);
                            } else {
                                // The temp file sits beside the target with the uploader's suffix
                                // appended, e.g. path "a/b" with suffix ".tmp" gives "a/b.tmp".
                                final File tempFile = new File(dataFileFullPath + uploader._tempFileNameSufix);
                                if (tempFile.isDirectory()) {
                                    break createRequest;
                                }
                                // check dirs
                                final File parentDir = tempFile.getParentFile();
                                // Missing parent directories are created; if that fails, no call
                                // is made.
                                if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                                    break createRequest;
                                }
                                final File originFile = new File(dataFileFullPath);
                                if (originFile.isDirectory()) {
                                    break createRequest;
                                }
                                task.handler = new OkUploadFileTaskHandler(uploader, id, tempFile, originFile);
                                // The temp file's current length is the resume offset; File.length
                                // returns 0 when the file does not exist, so a fresh transfer
                                // sends no Range header.
                                long downloadedBytes = tempFile.length();
                                // Range is added only for hosts registered as supporting resume;
                                // with 1024 bytes already on disk the header is "bytes=1024-".
                                if (isOrResumeSupport && downloadedBytes > 0) {
                                    // 设置 Range 请求头
                                    builder.addHeader("Range", "bytes=" + downloadedBytes + "-");
                                }
                                Request request = builder.build();
                                task.call = uploader._httpClient.newCall(request);
                                task.call.enqueue((OkUploadFileTaskHandler) task.handler);
                            }

                        }
                    }

                } catch (Throwable throwable) {
                    // 捕获所有异常并记录
                    LogD("createTask error: Exception occurred - " + throwable.getMessage());
                    // Exceptions here, including a null headers array or null path strings, end
                    // the Runnable with an error and no map entry.
                    reportError(uploader, id, "Failed to create upload task: " + throwable.getMessage());
                    return;
                }

                // A null call means the labelled block was left early; only tasks with a live call
                // are registered, so abort and the callbacks can find them.
                if (task.call == null) {
                    reportError(uploader, id, "Can't create OkUploadTask for " + url);
                }else {
                    uploader._taskMap.put(id, task);
                }
            }
        });
    }

    public static void abort(final ElrarixOkUploader uploader, final int id) {
        UploadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // An id whose createTask Runnable is still waiting in _taskQueue is not in the map
                // yet, so the abort returns here and that task still runs later.
                if (!uploader._taskMap.containsKey(id)) {
                    return;
                }
                // Removing before cancelling means a later onFinish for this id finds nothing and
                // does not free the slot a second time.
                OkUploadTask task = (OkUploadTask) uploader._taskMap.remove(id);
                if (task != null) {
                    // The slot is freed here only when a call exists.
                    if (task.call != null) {
                        task.call.cancel();
                        synchronized (uploader._taskQueue) {
                            uploader._runningTaskCount--;
                        }
                        uploader.runNextTaskIfExists();
                    }

                }
            }
        });
    }

    public static void cancelAllRequests(final ElrarixOkUploader uploader) {
        // 清空任务表，停止所有已创建的请求，释放已经创建的task
        UploadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Each registered call is cancelled and its entry removed through the iterator,
                // which is what allows removal during the loop.
                Iterator<Map.Entry<Integer, OkUploadTask>> iterator = uploader._taskMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, OkUploadTask> entry = iterator.next();
                    OkUploadTask task = entry.getValue();
                    if (task != null) {
                        Call call = task.call;
                        if (call != null) {
                            call.cancel();
                        }
                    }
                    iterator.remove();
                }
            }
        });
    }

    public void runNextTaskIfExists() {
        synchronized (_taskQueue) {
            // Posts as many waiting Runnables as free slots allow, in arrival order, e.g. with a
            // limit of 3 and 1 running, up to two are posted.
            while (_runningTaskCount < _countOfMaxProcessingTasks && _taskQueue.size() > 0) {
                Runnable nextTask = _taskQueue.poll();
                UploadHandler.getHandler().post(nextTask);
                _runningTaskCount++;
            }
        }
    }

    public static ElrarixOkUploader createUploader(int id, int timeoutInSeconds, String tempFileNameSufix, int maxProcessingTasks, ElrarixUploader adapter) {
        // Fills the fields createTask and enqueueTask depend on; the constructor alone leaves the
        // limit at 0 and the client null.
        ElrarixOkUploader uploader = new ElrarixOkUploader(adapter);
        uploader._id = id;
        uploader._httpClient = OkHttpManager.getInstance().getUploadClient();
        uploader._tempFileNameSufix = tempFileNameSufix;
        uploader._countOfMaxProcessingTasks = maxProcessingTasks;
        return uploader;
    }
}
