package com.hpplay.logwriter;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Background writer that buffers app and system log lines in two queues and writes them to files
 * only when woken, either because one buffer reached FLUSH_THRESHOLD or because a flush was
 * requested.
 */
public class LogWriteThread extends Thread {

    private static String TAG = "LogWriteTask";
    // 500 KB 刷新缓存
    public final static long FLUSH_THRESHOLD = 500 * 1024L;
    // 系统日志收集对象
    private ILogcatCollect logcatCollect;
    // 待刷新的日志队列
    private ConcurrentLinkedQueue<byte[]> pendingQueue;
    // 应用日志队列
    private final ConcurrentLinkedQueue<byte[]> appQueue = new ConcurrentLinkedQueue<>();
    // 系统日志队列
    private final ConcurrentLinkedQueue<byte[]> systemQueue = new ConcurrentLinkedQueue<>();
    // 写入日志地址
    private String logDir;
    // 创建日志文件集成对象
    private LocalLogFile localFile;
    // 系统日志，对象大小
    private volatile long systemBytes = 0;
    // App运行日志，对象大小
    private volatile long appBytes = 0;
    // 记录是否正在刷新日志
    private AtomicBoolean flushRequested = new AtomicBoolean(false);
    // 设置日志写入完成监听
    private LogCompleteListener completeListener;
    // 写入通知锁
    private final ReentrantLock writeLock = new ReentrantLock();
    // 队列刷入完成锁
    private final ReentrantLock flushLock = new ReentrantLock();
    // 通知写入条件
    private Condition writeCondition = writeLock.newCondition();
    // 通知刷新完成条件
    private Condition flushCondition = flushLock.newCondition();


    /**
     * Signals every waiter in awaitFlush under flushLock. Callers clear flushRequested first, so a
     * waiter that has not reached await() yet sees the cleared flag instead.
     */
    private void notifyFlushWaiter() {
        flushLock.lock();
        flushCondition.signalAll();
        flushLock.unlock();
    }

    /**
     * Waits until the writer thread releases writeLock, so the signal reaches it in await() or a
     * pending flush is seen before it waits again.
     */
    private void notifyWriter() {
        writeLock.lock();
        writeCondition.signal();
        writeLock.unlock();
    }

    /**
     * Ignored when the thread is already running or the path is empty, so the logcat collector
     * only starts together with the writer thread.
     */
    public synchronized void startWriting(String path, int logType, ILogcatCollect task) {
        if (isAlive() || TextUtils.isEmpty(path)) {
            return;
        }
        this.logcatCollect = task;
        this.logDir = path;
        start();
        if (logType == LogWriter.TYPE_SYSTEM || logType == LogWriter.TYPE_BOTH) {
            if (this.logcatCollect != null) logcatCollect.start();
        }
    }

    /**
     * Byte count uses the platform default charset. The writer is woken only once the app buffer
     * reaches FLUSH_THRESHOLD, so smaller amounts stay queued until a flush.
     */
    public void appendAppLog(String log) {
        try {
            byte[] bytes = log.getBytes();
            if (bytes != null) {
                appQueue.add(bytes);
                addBytes(false, bytes.length);
                if (isAppBufferFull()) {
                    notifyWriter();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    public String getLogDir() {
        return logDir;
    }

    /**
     * Requests a final flush without a listener and, unless called on the writer thread or before
     * it runs, waits for it to complete before interrupting and clearing the queues below.
     */
    public void shutdown() {
        flushAsync(null);
        if (isAlive() && Thread.currentThread() != this) {
            try {
                awaitFlush();
            } catch (InterruptedException e) {
                LogUtil.logError(TAG, e);
            }
        }
        interrupt();
        if (logcatCollect != null) {
            logcatCollect.stop();
        }
        if (localFile != null) {
            localFile.close();
            localFile = null;
        }

        try {
            appQueue.clear();
            appBytes = 0;
            systemQueue.clear();
            systemBytes = 0;
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    @Override
    public void run() {
        // Each pass blocks in await() until notifyWriter signals, unless a flush is already
        // pending. An interrupt during await ends the loop.
        super.run();
        while (!isInterrupted()) {
            writeLock.lock();
            try {
                Log.i(TAG, "++++start waite wake++++++");
                if (!flushRequested.get()) {
                    writeCondition.await();
                }
                // Byte counts are reduced in writeToFile as entries are drained, so bytes counted
                // by appends that arrive during the write are kept.
                if (isAppBufferFull() || flushRequested.get()) {
                    writeToFile(false);
                }
                if (isSystemBufferFull() || flushRequested.get()) {
                    writeToFile(true);
                }
                // flushRequested is cleared before waiters are released, and the listener is
                // taken and cleared so it is called only for its own flush.
                if (completeListener != null && flushRequested.get()) {
                    LogCompleteListener listener = completeListener;
                    completeListener = null;
                    flushRequested.set(false);
                    notifyFlushWaiter();
                    listener.onCompleted();
                } else if (flushRequested.get()) {
                    flushRequested.set(false);
                    notifyFlushWaiter();
                }
            } catch (InterruptedException e) {
                break;
            } finally {
                // Released on every exit, so a thread ended by shutdown's interrupt does not keep
                // writeLock and block later notifyWriter calls.
                writeLock.unlock();
            }
        }
    }

    private boolean isAppBufferFull() {
        return appBytes >= FLUSH_THRESHOLD;
    }

    private boolean isSystemBufferFull() {
        return systemBytes >= FLUSH_THRESHOLD;
    }

    private void addBytes(boolean isSystem, long delta) {
        synchronized (isSystem ? systemQueue : appQueue) {
            if (isSystem) {
                systemBytes += delta;
            } else {
                appBytes += delta;
            }
        }
    }

    /**
     * 系统日志信息写入对象缓存
     *
     * @param log 系统日志内容
     */
    public void appendSystemLog(String log) {
        try {
            byte[] bytes = log.getBytes();
            if (bytes != null) {
                systemQueue.add(bytes);
                addBytes(true, bytes.length);
                if (isSystemBufferFull()) {
                    notifyWriter();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Waits under flushLock until the writer clears flushRequested, so a completion signalled
     * before this call is not missed.
     */
    private void awaitFlush() throws InterruptedException {
        flushLock.lock();
        try {
            while (flushRequested.get()) {
                flushCondition.await();
            }
        } finally {
            flushLock.unlock();
        }
    }

    /*
     * 唤醒线程刷新日志，并等待线程通知完成
     *
     * */
    public void flush() {
        // Does nothing when both queues are empty. Otherwise it blocks the caller until the writer
        // signals completion, and only the first requester waits.
        if ((systemQueue.size() > 0 || appQueue.size() > 0)) {
            try {
                Log.i(TAG, "++++start flush++++++" + flushRequested.get());
                if (!flushRequested.getAndSet(true)) {
                    notifyWriter();
                    awaitFlush();
                    Log.i(TAG, "++++flushLogWriter++++++");
                } else {
                    Log.i(TAG, "++++is flushing ++++++");
                }
            } catch (Exception e) {
                LogUtil.logError(TAG, e);
            }
        }
    }

    public void log(String log) {
        LogPrinter.print(logDir, log);
    }

    /*
     * 日志刷新完成回调
     * 使用等待不会卡住主线程
     * */
    public void flushAsync(LogCompleteListener onCompleted) {
        try {
            if (!flushRequested.getAndSet(true)) {
                completeListener = onCompleted;
                notifyWriter();
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Runs only on the writer thread. If the directory cannot be created, localFile stays set and
     * later calls go straight to prepare.
     */
    private void writeToFile(boolean isSystem) {
        try {
            Log.i(TAG, "++++writeToLocalFile++++++" + isSystem);
            if (localFile == null) {
                // 日志文件创建集成
                localFile = new LocalLogFile();
                // 创建日志文件地址
                boolean create = localFile.createLogDir(logDir);
                if (!create) {
                    Log.i(TAG, "++++log dir crate failed ++++++");
                    return;
                }
            }
            localFile.prepare(isSystem, flushRequested.get());
            if (isSystem) {
                pendingQueue = systemQueue;
                Log.i(TAG, " system log size :" + systemQueue.size());
            } else {
                pendingQueue = appQueue;
                Log.i(TAG, " App log size :" + appQueue.size());
            }
            // Only the entries present now are drained, so entries appended during the write stay
            // queued for a later pass.
            int chunkCount = pendingQueue.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < chunkCount; i++) {
                // Writes every 50 entries. For example, 120 entries give writes of 50, 50 and then
                // 20 after the loop, each entry followed by a newline.
                if (i % 50 == 0 && i > 0) {
                    localFile.write(stringBuilder.toString().getBytes(), isSystem);
                    stringBuilder = new StringBuilder();
                }
                byte[] entry = pendingQueue.poll();
                addBytes(isSystem, -entry.length);
                stringBuilder.append(new String(entry));
                stringBuilder.append("\n");
            }

            localFile.write(stringBuilder.toString().getBytes(), isSystem);
            // The file is flushed to disk only for requested flushes, not for threshold-triggered
            // writes.
            if (flushRequested.get()) {
                localFile.flush(isSystem);
            }
            pendingQueue = null;
            Log.i(TAG, "++++write log to local complete ++++++");
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }
}
