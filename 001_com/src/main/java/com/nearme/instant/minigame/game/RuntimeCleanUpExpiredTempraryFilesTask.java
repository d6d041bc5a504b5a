/*
 * Deletes expired files under a cache root on whatever thread runs it, and reports to an optional
 * listener on the main thread. Entries directly under the root are handled first; directories are
 * then walked breadth-first through a FIFO queue. A file expires when both its modification time
 * and its access time are older than the keep window. Once a directory's children are handled,
 * that directory and its parent below the root are removed if empty. Symbolic links to directories
 * are not followed: such a link is removed when its target is empty. stop() ends the walk between
 * entries, and an exception from a file check aborts the run with onFailure.
 */
package com.nearme.instant.minigame.game;

import android.os.Handler;
import android.os.Looper;
import android.system.Os;
import android.system.StructStat;

import com.nearme.instant.minigame.game.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

class RuntimeCleanUpExpiredTempraryFilesTask implements Runnable {
    final InstantGameRuntimeV2.CleanUpExpiredTemporaryFilesListener cleanUplistener;
    private static final int _ONE_SECOND_IN_MS = 1000;
    private final File _cacheRootDir;
    private final int _keepTimeInMinute;
    private final Handler _handler;
    /**
     * Set by stop() from another thread and polled by run(); volatile so that write becomes
     * visible to the running thread.
     */
    private volatile boolean _isStop;

    public RuntimeCleanUpExpiredTempraryFilesTask(File cacheRootDir, int keepTimeInMinute, InstantGameRuntimeV2.CleanUpExpiredTemporaryFilesListener cleanUplistener) {
        this._cacheRootDir = cacheRootDir;
        this._keepTimeInMinute = keepTimeInMinute;
        this.cleanUplistener = cleanUplistener;
        _handler = new Handler(Looper.getMainLooper());
    }

    private void _cleanUpTaskFailure(final Throwable e) {
        if (cleanUplistener != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    cleanUplistener.onFailure(e);
                }
            });
        }
    }

    private void _cleanUpTaskRemove(final String path, final Throwable e) {
        if (cleanUplistener != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    cleanUplistener.onRemove(path, e);
                }
            });
        }
    }

    /**
     * A file counts as last used at the later of its modification time and its lstat access time,
     * which is in seconds and scaled to ms. E.g. with a 60-minute window (3,600,000 ms), a file
     * last touched two hours ago has been idle 7,200,000 ms and is deleted. The outcome goes to
     * onRemove with null or an IOException, and an lstat failure propagates and ends the run.
     */
    private void _deleteFileIfExpired(File file, long keepTimeInMS) throws Exception {
        String filePath = file.getAbsolutePath();
        long nowInMs = System.currentTimeMillis();

        long lastModifiedInMs = file.lastModified();
        //节点在linux中的信息 atime:最近一次文件被访问的时间
        StructStat stat = Os.lstat(file.getAbsolutePath());
        long accessTimeInMs = stat.st_atime * _ONE_SECOND_IN_MS;
        long lastAccessTimeInMs = Math.max(accessTimeInMs, lastModifiedInMs);
        long timeoutInMs = nowInMs - lastAccessTimeInMs;

        //如果文件最后一次修改时间寄题最近一次文件被访问的时间，判断是否过期(过期时长上次定义的数值)
        if (timeoutInMs > keepTimeInMS) {
            if (FileUtils.deleteFile(filePath)) {
                _cleanUpTaskRemove(filePath, null);
            } else {
                _cleanUpTaskRemove(filePath, new IOException("delete failed"));
            }
        }

    }

    /**
     * Removes the directory only when it is empty, reporting the outcome the same way as a file
     * deletion.
     */
    private void _deleteFolderIfEmpty(File file) throws IllegalStateException {
        String path = file.getAbsolutePath();
        if (FileUtils.isDirectoryEmpty(path)) {
            if (FileUtils.deleteFile(path)) {
                _cleanUpTaskRemove(path, null);
            } else {
                _cleanUpTaskRemove(path, new IOException("delete failed"));
            }
        }
    }

    /**
     * Os.readlink succeeds only for a symbolic link. A link whose target directory is empty is
     * deleted (the link, not the target), and a link to a non-empty directory is neither deleted
     * nor walked. For a real directory readlink throws, and the catch queues it for the walk.
     */
    private void _validSymlinkAndAddFile(File file, LinkedList<File> queue) {
        String path = file.getAbsolutePath();
        try {
            //判断文件夹对应的子路径
            String symlinkPath = Os.readlink(path);
            if (FileUtils.isDirectoryEmpty(symlinkPath)) {
                if (FileUtils.deleteFile(path)) {
                    _cleanUpTaskRemove(path, null);
                } else {
                    _cleanUpTaskRemove(path, new IOException("delete failed"));
                }
            }
        } catch (Exception ex) {
            //如果上述操作抛异常，将childFile添加到队列中
            queue.add(file);
        }
    }

    @Override
    public void run() {
        // Reset at each start, so a stop() issued before run() has no effect. The keep window
        // becomes ms through a long cast, so large values do not overflow int; e.g. 1440 minutes
        // gives 1440*1000*60 = 86,400,000 ms.
        _isStop = false;
        if (cleanUplistener != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    cleanUplistener.onCleanUpStart();
                }
            });
        }
        //清理过期的时间间隔：分钟*60*1000
        long keepTimeInMs = (long) _keepTimeInMinute * _ONE_SECOND_IN_MS * 60;
        //以FIFO(先进先出)方式实现的队列。
        LinkedList<File> folderQueue = new LinkedList<>();

        //找到_cacheRootDir文件夹中的子文件夹
        File[] rootFiles = _cacheRootDir.listFiles();
        // listFiles returns null when the root is missing, not a directory or unreadable; the run
        // then fails before any deletion.
        if (rootFiles == null) {
            _cleanUpTaskFailure(new NullPointerException(""));
            return;
        }
        //遍历该目录下的文件夹(_cacheRootDir)
        for (File currentFile : rootFiles) {
            if (currentFile.isDirectory()) {
                //判断当前file对象对应的的子路径，并执行相应操作
                _validSymlinkAndAddFile(currentFile, folderQueue);
            } else {
                try {
                    _deleteFileIfExpired(currentFile, keepTimeInMs);
                } catch (Exception ex) {
                    _cleanUpTaskFailure(ex);
                    //防止多余的抛异常继续执行
                    return;
                }
            }
            // Checked after each root entry and after each queued folder, so stop takes effect
            // between items and posts no further callback.
            if (_isStop) {
                return;
            }
        }

        //以FIFO方式对队列中的文件夹进行查找和删除事宜操作
        while (!folderQueue.isEmpty()) {
            //取队头的文件夹对象
            File currentFolder = folderQueue.removeFirst();
            //找到文件夹对应的路径
            File[] files = currentFolder.listFiles();
            // An unreadable or vanished folder is skipped rather than failing the run.
            if (files == null) {
                continue;
            }
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    //判断当前file对象对应的的子路径，并执行相应操作
                    _validSymlinkAndAddFile(childFile, folderQueue);
                } else {
                    try {
                        //判断文件是否过期，如果过期进行删除操作
                        _deleteFileIfExpired(childFile, keepTimeInMs);
                    } catch (Exception ex) {
                        _cleanUpTaskFailure(ex);
                        //防止多余的抛异常继续执行
                        return;
                    }
                }
            }

            try {
                //删除空文件夹
                _deleteFolderIfEmpty(currentFolder);
                //获取到父文件夹
                File parentFolder = currentFolder.getParentFile();
                // The parent is checked again because removing this folder can leave it empty,
                // after the walk has already passed it. The root itself is excluded from removal.
                if (parentFolder != null && !_cacheRootDir.equals(parentFolder)) {
                    _deleteFolderIfEmpty(parentFolder);
                }
            } catch (IllegalStateException ex) {
                _cleanUpTaskFailure(ex);
                //防止多余的抛异常继续执行
                return;
            }

            if (_isStop) {
                return;
            }
        }

        // Posted only when the walk finishes without stop or an aborting exception; individual
        // delete failures reported through onRemove still end in success.
        if (cleanUplistener != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    cleanUplistener.onSuccess();
                }
            });
        }
    }


    public void stop() {
        this._isStop = true;
    }
}
