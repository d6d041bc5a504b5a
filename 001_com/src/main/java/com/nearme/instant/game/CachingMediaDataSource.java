/*
 * Serves an HTTP resource to Android's media player while saving it to disk. Construction fixes a
 * per-instance temp path. init() opens the connection and prepareCacheStorage() opens the temp
 * file for writing and reading. readAt then answers from the network, the temp file or, once
 * complete, the final cache file. Network bytes are appended in order to the temp file, which is
 * renamed to the cache path at end of stream or on close. mNetworkLock guards the connection, and
 * mFileLock guards the files and the download counter; where both are held, network is taken
 * first.
 */
package com.nearme.instant.game;

import android.media.MediaDataSource;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import androidx.annotation.RequiresApi;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MediaDataSource 实现：边播边缓存
 * 1. 边下载边写入临时文件（temp），支持 seek（从 temp 读）
 * 2. 下载完成后 rename 为正式缓存文件（cache），之后从 cache 读
 * 3. temp 带实例后缀，避免同 URL 并发实例互相覆盖/删除
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CachingMediaDataSource extends MediaDataSource {

    private static final String TAG = "CachingMediaDataSource";
    /**
     * Chunk size for both the write buffer and the skip-ahead reads.
     */
    private static final int WRITE_BUFFER_SIZE = 16 * 1024;
    /**
     * Shared across instances so that each temp path gets its own suffix.
     */
    private static final AtomicLong sInstanceCounter = new AtomicLong(0);

    private final String mUrl;
    private final String mCachePath;    // 最终缓存文件
    private final String mTempPath;     // 临时下载文件

    /**
     * -1 until init() succeeds. It also stays -1 when HttpURLConnection.getContentLength reports
     * -1, because the length is absent or beyond int range. With -1 the cache is never committed.
     */
    private volatile long mContentLength = -1;
    /**
     * Network bytes consumed so far. It is raised only inside mFileLock after the bytes are
     * written, and readAt reads it without a lock for its first routing choice.
     */
    private volatile long mDownloadedBytes = 0;

    /**
     * Set once, by close() or abortCacheOnly() through getAndSet, so only the first caller tears
     * down. Every read path checks it.
     */
    private final AtomicBoolean mClosed = new AtomicBoolean(false);
    /**
     * True only after the temp file was renamed to mCachePath. From then on all reads go to the
     * final cache file.
     */
    private final AtomicBoolean mDownloadComplete = new AtomicBoolean(false);

    private final Object mNetworkLock = new Object();
    private final Object mFileLock = new Object();

    private HttpURLConnection mConnection;
    private InputStream mInputStream;
    private BufferedOutputStream mWriteStream;
    /**
     * Read handle on the temp file, open alongside the write stream until commit or teardown.
     */
    private RandomAccessFile mReadFile;
    /**
     * Opened lazily on the first read after commit.
     */
    private RandomAccessFile mFinalReadFile;

    private CacheCompleteListener mListener;

    public interface CacheCompleteListener {
        void onCacheComplete(String url, String filePath, long fileSize);
        void onCacheFailed(String url, String reason);
    }

    /**
     * Example: cachePath "a.mp3" for the third instance created gives the temp path "a.mp3.tmp.3".
     * No I/O happens here.
     */
    public CachingMediaDataSource(String url, String cachePath) {
        mUrl = url;
        mCachePath = cachePath;
        long instanceId = sInstanceCounter.incrementAndGet();
        mTempPath = cachePath + ".tmp." + instanceId;
        XGameLogger.d(TAG, "Created for: " + url + ", instanceId=" + instanceId);
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            XGameLogger.e(TAG, "Error closing: " + e.getMessage());
        }
    }

    // 调用方需持有 mFileLock
    private boolean isTempCacheCompleteLocked() {
        // Three checks must agree: a known length, a counter equal to it, and a file on disk of
        // that size. For example, 1000 of 1000 bytes counted but a 998-byte file still refuses to
        // commit.
        if (mContentLength <= 0) {
            return false;
        }
        if (mDownloadedBytes != mContentLength) {
            return false;
        }
        File tempFile = new File(mTempPath);
        return tempFile.exists() && tempFile.length() == mContentLength;
    }

    private void onDownloadComplete() {
        // Unlocked fast path. The check is repeated under mFileLock because the flag is set inside
        // the commit, which runs under that lock.
        if (mDownloadComplete.get()) return;

        XGameLogger.d(TAG, "Download complete: " + mDownloadedBytes + " bytes");

        synchronized (mFileLock) {
            if (mDownloadComplete.get()) {
                return;
            }
            boolean committed = tryCommitCompleteCacheLocked("eof");
            if (!committed) {
                XGameLogger.e(TAG, "Download reached EOF but cache commit failed");
            }
        }
    }

    // ========== 检测支持 ==========

    public static boolean isSupported() {
        // MediaDataSource exists from API 23, matching the class's @RequiresApi.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // ========== 初始化网络连接 ==========

    public boolean init() {
        // Call this before the first read, or network reads return -1. Only HTTP 200 counts as
        // success, so any other code, including 206, and any exception return false.
        synchronized (mNetworkLock) {
            try {
                URL url = new URL(mUrl);
                mConnection = (HttpURLConnection) url.openConnection();
                mConnection.setConnectTimeout(15000);
                mConnection.setReadTimeout(30000);
                mConnection.connect();

                int responseCode = mConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    mContentLength = mConnection.getContentLength();
                    mInputStream = mConnection.getInputStream();
                    XGameLogger.d(TAG, "Init success, contentLength=" + mContentLength);
                    return true;
                } else {
                    XGameLogger.e(TAG, "HTTP error: " + responseCode);
                    return false;
                }
            } catch (Exception e) {
                XGameLogger.e(TAG, "Init failed: " + e.getMessage());
                return false;
            }
        }
    }

    // 预先打开临时缓存文件的写入流和读取句柄
    public boolean prepareCacheStorage() {
        synchronized (mFileLock) {
            if (mClosed.get()) {
                return false;
            }
            // Already prepared: nothing to reopen.
            if (mWriteStream != null && mReadFile != null) {
                return true;
            }
            try {
                File tempFile = new File(mTempPath);
                File parentDir = tempFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // FileOutputStream truncates any file at the temp path, so the file starts empty,
                // in step with a counter of 0.
                mWriteStream = new BufferedOutputStream(
                        new FileOutputStream(tempFile), WRITE_BUFFER_SIZE);
                // Opened after the writer because read mode needs the file to exist, and the
                // writer has just created it.
                mReadFile = new RandomAccessFile(tempFile, "r");
                return true;
            } catch (Exception e) {
                XGameLogger.e(TAG, "prepareCacheStorage failed: " + e.getMessage());
                // Undoes a partial open so that a later call starts from nothing.
                closeQuietly(mWriteStream);
                mWriteStream = null;
                closeQuietly(mReadFile);
                mReadFile = null;
                File tempFile = new File(mTempPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                return false;
            }
        }
    }

    // ========== MediaDataSource 实现 ==========

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Routing example with 4096 bytes downloaded: position 1000 reads the temp file, and 4096
        // continues the network stream. Position 10000 first downloads bytes 4096 to 9999 and then
        // reads from there.
        if (mClosed.get()) {
            return -1;
        }

        // 已完成：从最终缓存读
        if (mDownloadComplete.get()) {
            return readFromFinalCache(position, buffer, offset, size);
        }

        // Unlocked check. readFromNetwork repeats it under its lock because another reader may
        // have advanced the download meanwhile.
        if (position < mDownloadedBytes) {
            return readFromTempCache(position, buffer, offset, size);
        }

        return readFromNetwork(position, buffer, offset, size);
    }

    private int readFromFinalCache(long position, byte[] buffer, int offset, int size)
            throws IOException {
        synchronized (mFileLock) {
            if (mClosed.get()) return -1;

            // Returns -1 if the cache file is missing. RandomAccessFile.read also returns -1 past
            // the end.
            if (mFinalReadFile == null) {
                File cacheFile = new File(mCachePath);
                if (!cacheFile.exists()) {
                    return -1;
                }
                mFinalReadFile = new RandomAccessFile(cacheFile, "r");
            }
            mFinalReadFile.seek(position);
            return mFinalReadFile.read(buffer, offset, size);
        }
    }

    private int readFromNetwork(long position, byte[] buffer, int offset, int size)
            throws IOException {
        // Serializes all use of the input stream so that network bytes reach the temp file
        // strictly in order.
        synchronized (mNetworkLock) {
            if (mClosed.get()) return -1;

            // 双重检查
            if (mDownloadComplete.get()) {
                return readFromFinalCache(position, buffer, offset, size);
            }
            if (position < mDownloadedBytes) {
                return readFromTempCache(position, buffer, offset, size);
            }
            // Data can only be appended in order. A read ahead of the download first downloads and
            // caches the bytes up to the requested position.
            if (position != mDownloadedBytes) {
                XGameLogger.w(TAG, "Non-sequential read: pos=" + position + ", downloaded=" + mDownloadedBytes);
                if (position > mDownloadedBytes) {
                    if (mInputStream == null) {
                        return -1;
                    }
                    byte[] skipBuffer = new byte[WRITE_BUFFER_SIZE];
                    while (mDownloadedBytes < position && !mClosed.get()) {
                        // Each pass asks for at most the remaining gap or one buffer. For example,
                        // position 40000 with 32768 downloaded asks for 7232 bytes. Skipped bytes
                        // are still written, so the temp file stays contiguous.
                        int n = mInputStream.read(skipBuffer, 0,
                                (int) Math.min(skipBuffer.length, position - mDownloadedBytes));
                        // End of stream before the target: commit if complete and report end of
                        // data to the player.
                        if (n == -1) {
                            onDownloadComplete();
                            return -1;
                        }
                        if (n > 0) {
                            synchronized (mFileLock) {
                                if (mWriteStream != null) {
                                    mWriteStream.write(skipBuffer, 0, n);
                                    mWriteStream.flush();
                                }
                                mDownloadedBytes += n;
                            }
                        }
                    }
                    if (mClosed.get()) {
                        return -1;
                    }
                }
            }

            if (mInputStream == null) {
                return -1;
            }

            try {
                // This may return fewer than size bytes; the player asks again for the rest.
                int bytesRead = mInputStream.read(buffer, offset, size);
                if (bytesRead > 0) {
                    // Writing, flushing and counting under mFileLock keeps temp-file readers from
                    // seeing the counter ahead of the bytes on disk. The flush pushes buffered
                    // bytes into the file that mReadFile reads.
                    synchronized (mFileLock) {
                        if (mWriteStream != null) {
                            mWriteStream.write(buffer, offset, bytesRead);
                            mWriteStream.flush();
                        }
                        mDownloadedBytes += bytesRead;
                    }
                } else if (bytesRead == -1) {
                    // End of stream: try to commit. The -1 is still passed back to the caller.
                    onDownloadComplete();
                }
                return bytesRead;
            } catch (IOException e) {
                XGameLogger.e(TAG, "Read error: " + e.getMessage());
                throw e;
            }
        }
    }

    private int readFromTempCache(long position, byte[] buffer, int offset, int size)
            throws IOException {
        synchronized (mFileLock) {
            if (mClosed.get() || mReadFile == null) {
                return -1;
            }

            // Rechecked under the lock. The read is clamped to downloaded bytes, so position 1000,
            // size 8192 with 4096 downloaded reads at most 3096.
            if (position < mDownloadedBytes) {
                int canRead = (int) Math.min(size, mDownloadedBytes - position);
                mReadFile.seek(position);
                return mReadFile.read(buffer, offset, canRead);
            }
        }
        // Position not behind the counter: 0 bytes, which is not end of stream.
        return 0;
    }

    // 调用方需持有 mFileLock
    private boolean tryCommitCompleteCacheLocked(String reason) {
        // No rename unless the whole length is on disk. The caller gets false and the temp file is
        // left in place.
        if (!isTempCacheCompleteLocked()) {
            XGameLogger.w(TAG, "Skip commit(" + reason + "): incomplete, downloaded=" + mDownloadedBytes
                    + ", contentLength=" + mContentLength);
            return false;
        }

        // 先关流再 rename
        closeQuietly(mWriteStream);
        mWriteStream = null;
        closeQuietly(mReadFile);
        mReadFile = null;

        File tempFile = new File(mTempPath);
        if (!tempFile.exists()) {
            XGameLogger.e(TAG, "Commit failed(" + reason + "): temp file not found");
            return false;
        }

        try {
            // Os.rename replaces any existing file at mCachePath, so a finished copy of the same
            // URL from another instance is overwritten rather than blocking this one.
            Os.rename(mTempPath, mCachePath);
        } catch (ErrnoException e) {
            XGameLogger.e(TAG, "Commit failed(" + reason + "): " + e.getMessage());
            return false;
        }

        // Set only after a successful rename, so reads switch to mCachePath only once it exists.
        mDownloadComplete.set(true);
        XGameLogger.d(TAG, "Cache committed(" + reason + "): " + mCachePath + ", bytes=" + mDownloadedBytes);

        // The listener runs on the committing thread while mFileLock is held.
        if (mListener != null) {
            mListener.onCacheComplete(mUrl, mCachePath, mDownloadedBytes);
        }
        return true;
    }

    // 仅中断并清理临时文件，不触发 CacheCompleteListener
    public void abortCacheOnly() {
        // Shares the closed flag with close(), so whichever runs first tears down and the other
        // returns at once. Any already committed cache file is left in place.
        if (mClosed.getAndSet(true)) {
            return;
        }
        synchronized (mNetworkLock) {
            synchronized (mFileLock) {
                closeQuietly(mInputStream);
                mInputStream = null;

                closeQuietly(mWriteStream);
                mWriteStream = null;

                closeQuietly(mReadFile);
                mReadFile = null;

                closeQuietly(mFinalReadFile);
                mFinalReadFile = null;

                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }

                File tempFile = new File(mTempPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Locks are taken network then file, the same nesting readFromNetwork uses.
        if (mClosed.getAndSet(true)) {
            return;
        }

        synchronized (mNetworkLock) {
            synchronized (mFileLock) {
                XGameLogger.d(TAG, "Closing, downloaded=" + mDownloadedBytes + ", total=" + mContentLength);

                closeQuietly(mInputStream);
                mInputStream = null;

                // 未完成时尝试提交缓存
                if (mDownloadComplete.get() || tryCommitCompleteCacheLocked("close")) {
                    // commit 内部已关闭 mWriteStream / mReadFile
                } else {
                    // The commit was not possible, so the temp handles are closed here instead.
                    closeQuietly(mWriteStream);
                    mWriteStream = null;
                    closeQuietly(mReadFile);
                    mReadFile = null;
                }

                closeQuietly(mFinalReadFile);
                mFinalReadFile = null;

                if (mConnection != null) {
                    mConnection.disconnect();
                    mConnection = null;
                }

                // Incomplete download: the partial temp file is removed and the listener is told
                // of the failure. When the commit succeeded during close, only onCacheComplete has
                // fired.
                if (!mDownloadComplete.get()) {
                    File tempFile = new File(mTempPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                        XGameLogger.d(TAG, "Deleted incomplete temp file");
                    }
                    if (mListener != null) {
                        mListener.onCacheFailed(mUrl, "Download incomplete");
                    }
                }
            }
        }
    }

    /**
     * Returns -1 before init() or when the server sent no usable length, which MediaDataSource
     * treats as an unknown size.
     */
    @Override
    public long getSize() throws IOException {
        return mContentLength;
    }

    // ========== 设置监听器 ==========

    public void setCacheCompleteListener(CacheCompleteListener listener) {
        // Plain field with no locking. Set it before reading starts so that commit and close see
        // it.
        mListener = listener;
    }

    public long getContentLength() {
        return mContentLength;
    }
}
