/*
 * Runs a callback while holding an operating-system file lock on a named file in the app data
 * directory, so the work is serialized with other processes that lock the same file. acquire opens
 * the file, stores the file, channel and lock in the three fields, and calls
 * LockCallback.onLocked. Its finally block then calls release, which unlocks and closes in the
 * reverse order of opening.
 */
package com.android.gdt.qone.filelock;

import com.android.gdt.qone.env.AppPaths;
import com.android.gdt.qone.log.Logger3;
import com.android.gdt.qone.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    public RandomAccessFile file;
    public FileChannel channel;
    public FileLock lock;

    /**
     * Unlocks before closing the channel and file that own the lock. An IOException partway
     * through skips the remaining closes and is only logged.
     */
    public final void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (channel != null) {
                channel.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            Logger3.logThrowable(e);
        }
    }

    // mode 1: try an exclusive lock, 2: wait for a shared lock, 3: wait for an exclusive lock.
    // The callback runs while the lock is held; the lock is released afterwards.
    public final boolean acquire(String str, LockCallback callback, int mode) {
        if (!Strings.isValid(str)) {
            return false;
        }
        // The name is resolved against the data directory, and "rw" mode creates the file if it is
        // missing.
        String path = new File(AppPaths.getDataDir(), str).getAbsolutePath();
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
            file = randomAccessFile;
            channel = file.getChannel();
            if (channel != null) {
                if (mode == 1) {
                    // tryLock returns null when another process holds the file, so acquire returns
                    // false without running the callback. An overlapping lock already held in this
                    // JVM throws instead, and that is logged.
                    lock = channel.tryLock();
                } else if (mode == 2) {
                    lock = channel.lock(0, Long.MAX_VALUE, true);
                } else if (mode == 3) {
                    lock = channel.lock();
                }
            }
            if (lock != null) {
                callback.onLocked();
                return true;
            }
        } catch (Exception e) {
            String str2 = "lock";
            String str3 = "except %d, %s";
            Object[] objArr = {Integer.valueOf(mode), e.getMessage()};
            Logger3.logFormat(str2, str3, objArr);
        } finally {
            release();
        }
        return false;
    }
}
