/*
 * Batches statistic records and ships them in two ways. enqueueRecord either hands a record to a
 * RecordSink, writes it through logService when the appender is open, or gathers it in pending.
 * Pending records are posted as MSG_SEND batches to a dedicated handler thread, which appends them
 * to statFile and starts a file upload once the file passes 1024 bytes. The uploading flag holds
 * records back while an upload runs, and FileTransactionListener clears it and calls flushPending.
 * reportEventTracked instead uploads one record at once, and its RecordTransactionListener follows
 * cachePolicy either to reload stored records or to fall back to enqueueRecord.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nearme.common.util.FileUtil;
import com.nearme.log.ILogService;
import com.nearme.stat.ICdoStat;
import com.nearme.stat.StatCachePolicy;
import com.nearme.transaction.TransactionListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 统计缓存队列，聚合统计上传操作，进行缓存优化
 */
public abstract class StatCacheQueue<T> implements StatWriter, ICdoStat {

    /**
     * 写入日志的分隔符
     */
    public String lineSeparator = "\r\n";
    /**
     * 本地的stat日志缓存(消息批处理)
     */
    public ConcurrentLinkedQueue<T> pending = new ConcurrentLinkedQueue<>();

    /**
     * 上传消息处理句柄（串行执行消息）
     */
    public Handler handler;

    /**
     * Looper of the HandlerThread started in the constructor; WriteHandler runs on it.
     */
    public Looper looper;
    /**
     * 是否正在上传文件
     */
    public boolean uploading = false;

    /**
     * stat 缓存目录
     */
    public String statDir = "";
    /**
     * stat 缓存文件路径
     */
    public String statFile = "";
    /**
     * 待上传列表
     */
    public CopyOnWriteArrayList<RecordTransactionListener> pendingRecords;
    /**
     * 文件上传成功回调
     */
    public FileTransactionListener fileListener;
    /**
     * stat存储器
     */
    public StatStorage storage;
    /**
     * 接收器
     */
    public RecordSink sink;
    /**
     * stat缓存策略
     */
    public StatCachePolicy cachePolicy;

    /**
     * Used without a null check on every appenderOpen path, so it must be set before appenderOpen
     * is true.
     */
    public ILogService logService;


    /**
     * stat开始采集标识
     */
    public boolean appenderOpen = false;

    /**
     * 消息定义
     */
    public static final int MSG_FLUSH = 1;
    /**
     * MSG_SEND carries a List of records in msg.obj to be appended to the file. MSG_FLUSH has no
     * payload.
     */
    public static final int MSG_SEND = 2;

    /**
     * stat存储节点
     */
    public static final String statStoreName = "bsm";


    /**
     * Each instance starts its own HandlerThread, so all file writes and size checks for this
     * queue run one after another on that thread. The default policy re-enqueues records whose
     * direct upload fails.
     */
    public StatCacheQueue() {
        HandlerThread thread = new HandlerThread(StatCacheQueue.class.getSimpleName());
        thread.start();
        looper = thread.getLooper();
        handler = new WriteHandler(looper);
        pendingRecords = new CopyOnWriteArrayList<RecordTransactionListener>();
        fileListener = new FileTransactionListener();
        cachePolicy = StatCachePolicy.Cache_When_Upload_Failed;
    }

    /**
     * 取出队列中的全部数据
     *
     * @param queue 数据队列
     * @return 取出的数据
     */
    public List<T> drainQueue(ConcurrentLinkedQueue<T> queue) {
        List<T> list = new ArrayList<T>();
        // The size is read once, so records added during the loop wait for the next drain. For
        // example, with 3 queued and 2 added mid-loop, only 3 polls happen. A poll can still
        // return null if another thread emptied the queue, and null is skipped.
        int size = queue.size();
        for (int i = 0; i < size; i++) {
            if (!queue.isEmpty() && queue.size() > 0) {
                T item = queue.poll();
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 进行文件操作
     */
    public void scheduleFlush() {
        // Posts MSG_FLUSH, which flushes pending, flushes the appender when open, and tries an
        // upload whatever the file size.
        handler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    /**
     * 上传文件
     */
    public void uploadIfNeeded(String resultId) {
        // Only one file upload runs at a time. The flag is cleared only by fileListener when the
        // upload succeeds or fails.
        if (uploading) return;
        uploading = true;
        uploadFile(resultId, fileListener);
    }

    /**
     * 上传文件
     *
     * @param itemId     文件上传参数
     * @param listener 文件上传结果监听器
     */
    public abstract void uploadFile(String itemId, TransactionListener<File> listener);

    /**
     * 上传单条消息数据
     *
     * @param item     上传数据
     * @param listener 结果监听器
     */
    public abstract void uploadRecord(T item, TransactionListener<Boolean> listener);

    /**
     * 创建事件信息
     *
     * @param itemId     唯一id
     * @param pageId     页面id
     * @param categoryId 模块id
     * @param requestId  请求id
     * @param extData    自定义数据
     * @return
     */
    public abstract T createRecord(String itemId, String pageId, String categoryId, long requestId, Map<String, String> extData);

    /**
     * 数据格式化
     *
     * @param item 原始数据
     * @return 格式化数据
     */
    public abstract String serialize(T item);

    /**
     * 写入到文件
     *
     * @param list 数据
     */
    public void appendToFile(List<T> list) {
        // A null or empty list does nothing and does not create the file.
        if (list == null || list.size() == 0) return;
        ensureStatFile();
        // Opened in append mode, so each batch adds lines to the existing file. Each record is
        // written as serialize output in the platform default charset, followed by lineSeparator.
        // Any exception is printed and that batch is not written again.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(statFile, true))) {
            for (int i = 0; i < list.size(); i++) {
                String data = serialize(list.get(i));
                bos.write(data.getBytes());
                bos.write(lineSeparator.getBytes());
            }
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs when a file upload ends. It frees the uploading flag, deletes the file it is given on
     * success, then sends out the records held back during the upload.
     */
    public class FileTransactionListener implements TransactionListener<File> {
        @Override
        public void onTransactionSucess(int method, int transId, int statusCode, File file) {
            uploading = false;
            if (file != null) {
                FileUtil.deleteFile(file);
            }
            flushPending();
        }

        @Override
        public void onTransactionFailed(int method, int transId, int statusCode, Object msg) {
            uploading = false;
            flushPending();
        }
    }

    /**
     * Tracks one directly uploaded record in pendingRecords until its result arrives. recordKey is
     * set only under Cache_Anyway_Remove_Later.
     */
    public class RecordTransactionListener implements TransactionListener<Boolean> {
        public T record;
        public String recordKey;

        public RecordTransactionListener(T record) {
            this.record = record;
        }

        public RecordTransactionListener(String key, T record) {
            this.record = record;
            this.recordKey = key;
        }


        @Override
        public void onTransactionSucess(int method, int transId, int statusCode, Boolean data) {
            pendingRecords.remove(this);
            // data is unboxed without a null check.
            boolean ret = data.booleanValue();
            // Under Cache_Anyway_Remove_Later, the record is already in storage. Success deletes
            // it by key, and loadStoredRecords then posts whatever storage still holds. Under
            // other policies, a false result re-enters enqueueRecord and so joins the file batch.
            if (cachePolicy == StatCachePolicy.Cache_Anyway_Remove_Later) {
                if (ret) {
                    if (storage != null) {
                        storage.delete(recordKey);
                    }
                }
                loadStoredRecords();
            } else {
                if (!ret) {
                    enqueueRecord(record);
                }
            }
        }

        @Override
        public void onTransactionFailed(int method, int transId, int statusCode, Object msg) {
            pendingRecords.remove(this);
            // A failure follows the same split: reload from storage, or fall back to
            // enqueueRecord.
            if (cachePolicy == StatCachePolicy.Cache_Anyway_Remove_Later) {
                loadStoredRecords();
            } else {
                enqueueRecord(record);
            }
        }
    }

    public void ensureStatFile() {
        File file = new File(statFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Default keeps every record. Subclasses can override this to filter before caching or
     * uploading.
     */
    public boolean shouldSkip(T record) {
        return false;
    }

    public void triggerFlush() {
        // Same effect as scheduleFlush.
        handler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    public void setStorage(StatStorage storage) {
        this.storage = storage;
    }

    public void setSink(RecordSink sink) {
        this.sink = sink;
    }

    public RecordSink getSink() {
        return sink;
    }

    /**
     * Read after each MSG_SEND append to decide whether to upload. File.length gives 0 for a
     * missing file.
     */
    public long getFileSize() {
        File file = new File(statFile);
        return file.length();
    }

    public void setCachePolicy(StatCachePolicy policy) {
        this.cachePolicy = policy;
    }

    /**
     * 拉取本地缓存的stat
     */
    public final void loadStoredRecords() {
        // Records from storage are posted as MSG_SEND, so they are written to the file on the
        // handler thread rather than uploaded here.
        if (storage != null) {
            List<T> list = (List<T>) storage.loadAll();
            if (list != null && list.size() > 0) {
                Message msg = handler.obtainMessage(MSG_SEND);
                msg.obj = list;
                msg.sendToTarget();
            }
        }
    }

    public void enqueueRecord(T record) {
        // A sink takes the record before shouldSkip and all caching.
        if (sink != null) {
            sink.accept(record);
            return;
        }
        if (shouldSkip(record)) {
            return;
        }
        // Locked on pending so enqueueing and flushPending cannot interleave. Only this method
        // adds to pending.
        synchronized (pending) {
            if (appenderOpen) {
                // During an upload, the record waits in pending until fileListener calls
                // flushPending.
                if (uploading) {
                    pending.add(record);
                } else {
                    logService.statWrite(serialize(record));
                }
            } else {
                pending.add(record);
                // After the add the size is at least 1, so every call made while no upload runs
                // posts this record together with anything still pending as one MSG_SEND batch.
                if (pending.size() >= 1) {
                    // 满足读取条件触发一次文件操作
                    if (!uploading) {
                        // 正在上传事件不触发flush
                        Message msg = handler.obtainMessage(MSG_SEND);
                        msg.obj = drainQueue(pending);
                        msg.sendToTarget();
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(String itemId, String pageId, long requestId, Map<String, String> value) {
        // Events from this interface get an empty category.
        recordEvent(itemId, pageId, "", requestId, value);
    }

    /**
     * stat 消息
     *
     * @param itemId
     * @param pageId
     */
    public void recordEvent(String itemId, String pageId, String categoryId, long requestId, Map<String, String> value) {
        T record = createRecord(itemId, pageId, categoryId, requestId, value);
        enqueueRecord(record);
    }

    public void reportEvent(String item_id, String page_id, long request_id, Map<String, String> value) {
        reportEventTracked(item_id, page_id, "", request_id, value);
    }

    public void reportEventTracked(String item_id, String page_id, String category_id, long request_id, Map<String, String> value) {
        // This path skips the sink and pending, and uploads the record at once through the
        // subclass.
        T record = createRecord(item_id, page_id, category_id, request_id, value);
        if (shouldSkip(record)) {
            return;
        }
        RecordTransactionListener listener;
        if (cachePolicy == StatCachePolicy.Cache_Anyway_Remove_Later) {
            // Without storage, the key stays empty.
            String key = "";
            if (storage != null) {
                key = storage.keyOf(record);
            }
            listener = new RecordTransactionListener(key, record);
        } else {
            listener = new RecordTransactionListener(record);
        }
        pendingRecords.add(listener);
        uploadRecord(record, listener);
    }

    /**
     * 消息缓存（消息缓存到列表中，刷新批次完成文件写入处理）
     */
    public final void flushPending() {
        // Under the same lock as enqueueRecord, so no record can be added between writing the
        // queue out and clearing it.
        synchronized (pending) {
            if (appenderOpen) {
                if (pending.size() > 0) {
                    for (T record : pending) {
                        logService.statWrite(serialize(record));
                    }
                    pending.clear();
                }
            } else {
                if (pending.size() > 0) {
                    // Without the appender, pending records become one MSG_SEND batch for the
                    // handler thread.
                    Message msg = handler.obtainMessage(MSG_SEND);
                    msg.obj = drainQueue(pending);
                    msg.sendToTarget();
                }
            }
        }
    }

    public class WriteHandler extends Handler {
        public WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEND) {
                if (msg.obj != null) {
                    appendToFile((List<T>) msg.obj);
                }
                // For example, if an append leaves the file at 1500 bytes, the whole statDir
                // upload starts. At 800 bytes, records keep accumulating.
                if (getFileSize() > 1024) {
                    uploadIfNeeded(statDir);
                }
            } else if (msg.what == MSG_FLUSH) {
                // 处理待刷新事件
                flushPending();
                if (appenderOpen) {
                    logService.statAppenderFlush(true);
                }
                uploadIfNeeded(statDir);
            }
        }
    }

    /**
     * appenderOpen must already be set when this runs, since it picks the mode. In appender mode
     * the log service opens the directory. Otherwise statFile becomes s_data.stat inside the
     * directory, and statFile is assigned only here.
     */
    public void setStatDir(String dir) {
        statDir = dir;
        File file = new File(statDir);
        if (!file.exists()) {
            try {
                // Creates the parent directory first, then the directory itself. Failures are
                // printed and ignored.
                FileUtil.createDir(file.getParent());
                FileUtil.createDir(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (appenderOpen) {
            logService.statAppenderOpen(statDir);
        } else {
            statFile = statDir + File.separator + "s_data" + ".stat";
            File tempFile = new File(statFile);
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The field holding this sink uses the raw type, so accept receives T records without a
     * compile-time check.
     */
    public interface RecordSink<T> {
        void accept(T record);
    }
}
