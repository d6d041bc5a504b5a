/*
 * Resolves a file to a readable stream by trying three sources in order (the in-memory byte cache
 * kept by StreamLoadMgr, the file on disk, then the network) and returns the first non-null
 * result. A disk read is wrapped in a SharedInputStream, so a background consumer gets a copy of
 * the bytes the caller reads and fills the memory cache. The next load of the same path is then
 * served from memory. The network stage returns null here and is meant to be overridden by
 * subclasses.
 */
package com.baidu.swan.apps.core.streamload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件加载器，会有多种加载方式
 */
abstract class FileLoader {
    static final String TAG = "StreamFileLoader";

    @NonNull
    final File mFile;

    public FileLoader(@NonNull File file) {
        mFile = file;
    }

    /**
     * 服务获取方法
     *
     * @return non-null 返回非null时保证返回的流可以被完整的读取
     */
    @Nullable
    public InputStream getInputStream() {
        // The same mFile is passed to all three stages, so a subclass override sees exactly the
        // file this loader was built for.
        final File file = mFile;

        // 从内存获取
        InputStream ins = getInputStreamFromMemory(file);
        if (ins != null) {
            StreamLoadMgr.logInfo(TAG, "#getInputStream 从[内存]获取资源[成功] file=" + file);
            return ins;
        }

        // 从磁盘获取
        ins = getInputStreamFromDisk(file);
        if (ins != null) {
            StreamLoadMgr.logInfo(TAG, "#getInputStream 从[磁盘]获取资源[成功] file=" + file);
            return ins;
        }

        // 从网络获取
        ins = getInputStreamFromNetwork(file);
        if (ins != null) {
            StreamLoadMgr.logInfo(TAG, "#getInputStream 从[网络]获取资源[成功] file=" + file);
            return ins;
        }

        return null;
    }

    /**
     * 从磁盘获取，并在之后写入缓存
     */
    @Nullable
    public InputStream getInputStreamFromDisk(@NonNull final File file) {
        // A missing path or a directory yields null, so getInputStream moves on to the network
        // stage.
        if (!file.isFile()) {
            return null;
        }

        try {
            InputStream srcIns = new FileInputStream(file);
            // The pipe receives a copy of every byte the caller reads, and only the bytes read. A
            // partial read is not cached, because its length differs from the file length.
            return SharedInputStream.get(srcIns, new TypedCallback<InputStream>() {
                @Override
                public void onCallback(InputStream ins) {
                    try {
                        byte[] bytes = StreamLoadUtils.readAllBytes(ins);
                        if (bytes != null && bytes.length == file.length()) {
                            putCacheToMemory(file, bytes);
                        }
                    } catch (IOException e) {
                        StreamLoadMgr.logError(TAG, "#getInputStreamFromDisk 写入内存失败 file=" + file, e);
                    } finally {
                        // The consumer closes its pipe end itself once it has drained it, whether
                        // or not the bytes were cached.
                        SwanAppFileUtils.closeSafely(ins);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while opening, such as the file vanishing after the isFile check, is
            // logged and turned into null so the caller can fall through to the network.
            StreamLoadMgr.logError(TAG, "#getInputStreamFromDisk error", e);
            return null;
        }
    }

    /**
     * 从内存获取
     */
    public InputStream getInputStreamFromMemory(@NonNull File file) {
        final byte[] bytes = StreamLoadMgr.getCache(file);
        // Each call builds a fresh ByteArrayInputStream over the cached array, so concurrent
        // readers keep independent positions.
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    /**
     * 写入缓存
     */
    public void putCacheToMemory(@NonNull File file, @NonNull byte[] bytes) {
        StreamLoadMgr.putCache(file, bytes);
    }

    /**
     * 从网络获取
     */
    @Nullable
    public InputStream getInputStreamFromNetwork(@NonNull File file) {
        // Default: no network source; with nothing in memory and no file on disk, getInputStream
        // returns null.
        return null;
    }
}
