/*
 * Keeps a mini-app's key-value data in a shared-preferences wrapper named with the "aiapp_" prefix
 * plus a storage name, and keeps saved files in a per-app store directory. getReferences creates
 * the wrapper on first use, and the size checks, limit checks and clearing all share it. A tracer
 * index gets an updater that reads the size through currentSize. Files are copied into the store
 * directory by streams and listed by a recursive walk. clear wipes the preferences and deletes
 * both the temp and store directories.
 */
package com.baidu.swan.apps.storage;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.runtime.Persistability;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanAppComponent;
import com.baidu.swan.apps.storage.sp.SwanAppSharedPrefsWrapper;
import com.baidu.swan.apps.trace.Index;
import com.baidu.swan.apps.trace.Tracer;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理文件缓存
 */
public class SwanAppStorage extends SwanAppComponent implements Persistability<SwanAppSharedPrefsWrapper,
        SQLiteDatabase> {
    public static final String SWAN_APP_PREFIX = "aiapp_";
    public static final String LOG_TAG = "SwanAppStorage";
    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public static final String MSG_KEY_EXCEED_LENGTH = "exceed storage key max length";
    public static final String MSG_VALUE_EXCEED_LENGTH = "exceed storage item max length";
    public static final String MSG_STORAGE_EXCEED_LENGTH = "exceed storage max length";

    public static final int MAX_SIZE_LIMIT = 10 * 1024 * 1024; /* 10M*/
    private static final int MAX_KEY_BYTE_SIZE = 512; /* 0.5K */
    public static final int MAX_VALUE_BYTE_SIZE = 3 * 1024 * 1024; /* 3M */

    public static final int ERR_CODE_STORAGE_EXCEED_LENGTH = 1003;

    public static int INVALID_INDEX = -1;
    public static int ONE_INCREAMENT = 1;
    public static int SIZE_BUFFER = 1024;

    /************************************************************************************************
     * Indexes [ value observer ]
     ************************************************************************************************/

    private final Index.ValueUpdater<Long> mIndexStorageSizeUpdater = new Index.ValueUpdater<Long>() {
        @Override
        public Long update() throws IllegalStateException {
            // Called each time the tracer index polls, so the index reports the live preference
            // content size.
            return currentSize();
        }
    };

    public final String name;
    public final String prefName;

    /**
     * Null until getReferences first runs; after that every caller reuses the same wrapper.
     */
    private SwanAppSharedPrefsWrapper mPref;

    /**
     * Measures UTF-8 bytes, not characters: 512 ASCII characters pass, but 171 three-byte CJK
     * characters make 513 bytes and fail.
     */
    public static boolean checkKeyInvalid(@NonNull String key) {
        return key.getBytes(StandardCharsets.UTF_8).length > MAX_KEY_BYTE_SIZE;
    }

    /**
     * The cap is 3 * 1024 * 1024 = 3,145,728 bytes; a value of exactly that size is still valid.
     */
    public static boolean checkValueInvalid(@NonNull String value) {
        return value.getBytes(StandardCharsets.UTF_8).length > MAX_VALUE_BYTE_SIZE;
    }

    public SwanAppStorage(SwanApp swanApp) {
        super(swanApp);
        name = StorageUtil.getStorageName(swanApp);
        prefName = SWAN_APP_PREFIX + name;

        // Registering the updater here ties the storage-size index to this instance from
        // construction on.
        Tracer.INDEX_STORAGE_SIZE.updater(mIndexStorageSizeUpdater);
    }

    private File getStorageFile(@NonNull String filePath, String fileName) {
        // Creates the parent directories when missing; the returned file itself is not created
        // until something writes to it.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(filePath, fileName);
    }

    /**
     * available
     *
     * @return 当前storage已经使用的大小是否小于上限
     */
    @Override
    public boolean available() {
        // Strict comparison: usage equal to the 10,485,760-byte limit already counts as
        // unavailable.
        return currentSize() < limitSize();
    }

    /**
     * Returns 2000 for an existing regular file of at most 10 MiB, 2002 for a larger one, and 2001
     * when the path is missing or is a directory.
     */
    public int checkFilePath(@NonNull String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.length() > MAX_SIZE_LIMIT) {
                return 2002;
            }
            return 2000;
        } else {
            return 2001;
        }
    }

    public void clear() {
        clear(false);
    }

    public long limitSize() {
        return MAX_SIZE_LIMIT;
    }

    /**
     * get current size
     *
     * @return 当前storage已经使用的大小
     */
    public long currentSize() {
        if (DEBUG) {
            File file = getReferences().getFile();
            Log.i(LOG_TAG, name + " exists = " + file.exists() + " isFile = " + file.isFile() + " path = " +
                    file.getPath() + " size = " + file.length());
        }

        // The size comes from the preference wrapper's content, not from the files in the store
        // directory.
        return getReferences().getContentSize();
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void disable() {
    }

    @Override
    public boolean enabled() {
        return true;
    }

    @Override
    public File getStorageDir() {
        return null;
    }

    @Override
    public SwanAppSharedPrefsWrapper getReferences() {
        // Lazy creation means merely constructing this component never opens the preference file.
        if (mPref == null) {
            mPref = new SwanAppSharedPrefsWrapper(prefName, false);
        }
        return mPref;
    }

    @Override
    public SQLiteDatabase getDataBase() {
        return null;
    }

    /**
     * 文件名的获取规则：取 path 中最后一个分隔符之后的部分作为文件名，获取不到时返回 null。
     *
     * @param filePath 文件路径
     * @return 生成的文件名
     */
    public String getFileName(String filePath) {
        String fileName = null;
        // Paths ending with a separator have no file part, so they fall through to null.
        if (!TextUtils.isEmpty(filePath) && !filePath.endsWith(File.separator)) {
            int index = filePath.lastIndexOf(File.separator);
            int length = filePath.length();
            // Example: "/a/b/c.txt" has its last separator at index 4 and yields "c.txt"; a bare
            // "c.txt" has no separator, so index is -1 and the result is null.
            if (index != INVALID_INDEX && length > index) {
                fileName = filePath.substring(index + ONE_INCREAMENT, length);
            }
        }
        return fileName;
    }

    /**
     * 将某文件保存到本地文件夹中
     *
     * @param filePath 需要保存的文件路径
     * @return savePath 保存文件的路径
     */
    public String saveFile(String filePath) {
        // An empty string is the failure result for every early exit and for any I/O error below.
        String savePath = "";
        String storeDirectory = StorageUtil.getSwanAppStoreDirectory(SwanApp.getSwanAppId());
        if (TextUtils.isEmpty(storeDirectory)) {
            return savePath;
        }

        // Guards against directory-like or separator-free paths before any stream is opened.
        if (getFileName(filePath) == null) {
            return savePath;
        }

        File savedFile;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // A file of the same name already in the store directory is truncated and overwritten
            // by the output stream.
            savedFile = getStorageFile(storeDirectory, getFileName(filePath));
            fis = new FileInputStream(new File(filePath));
            fos = new FileOutputStream(savedFile);

            byte[] buffer = new byte[SIZE_BUFFER];
            int count = 0;
            // Copies in 1024-byte chunks until read returns -1, flushing after each chunk.
            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                fos.flush();
            }
            // Set only after the whole copy succeeds; an exception mid-copy leaves the empty
            // result even if a partial file was written.
            savePath = savedFile.getAbsolutePath();

        } catch (FileNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Both streams are closed on every path, including when opening the output stream
            // failed after the input opened.
            SwanAppFileUtils.closeSafely(fis);
            SwanAppFileUtils.closeSafely(fos);
        }
        return savePath;
    }

    public boolean isOverLimit(@NonNull String key, @NonNull String value) {
        // A missing key reads as "", so a new key counts only the added value.
        String oldValue = getReferences().getString(key, "");
        int oldValueLength = oldValue.length();
        int addValueLength = value.length();
        // Projects the size after replacing the old value, using character lengths. Example:
        // 10,485,700 - 100 + 200 = 10,485,800, which exceeds 10,485,760, so the write is over the
        // limit.
        return currentSize() - oldValueLength + addValueLength > limitSize();
    }

    public void clear(boolean isSynchronized) {
        SwanAppSharedPrefsWrapper edit = getReferences();
        if (isSynchronized) {
            // commit writes synchronously before continuing; the other branch uses apply, which
            // returns at once and persists in the background.
            edit.edit().clear().commit();
        } else {
            edit.edit().clear().apply();
        }

        SwanAppFileUtils.deleteFile(
                StorageUtil.getSwanAppTmpDirectory(SwanApp.getSwanAppId()));
        SwanAppFileUtils.deleteFile(
                StorageUtil.getSwanAppStoreDirectory(SwanApp.getSwanAppId()));

        // Refreshes the tracer index so it reflects the cleared storage.
        Tracer.INDEX_STORAGE_SIZE.update();
    }

    /**
     * 根据文件的路径获取存储文件信息
     *
     * @param filePath 文件的路径
     * @return FileInfo 存储文件信息
     */
    public FileInfo getSavedFileInfo(@NonNull String filePath) {
        File savedFile = new File(filePath);
        if (savedFile.isFile()) {
            // Only size and last-modified time are filled in; the path is left unset, and a
            // missing path or a directory returns null.
            FileInfo fileInfo = new FileInfo();
            fileInfo.setSize(savedFile.length());
            fileInfo.setCreatedTime(savedFile.lastModified());
            return fileInfo;
        }
        return null;
    }

    /**
     * 获取 smartapp 存储目录下存储的所有文件的路径以及文件大小
     *
     * @return 所有文件的信息
     */
    public List<FileInfo> getSavedFileList() {
        String storeDirectory = StorageUtil.getSwanAppStoreDirectory(SwanApp.getSwanAppId());
        if (TextUtils.isEmpty(storeDirectory)) {
            // Null here means the store directory could not be resolved, as distinct from an empty
            // list.
            return null;
        }

        return getSavedFileList(storeDirectory);
    }

    /**
     * 获得指定文件夹下全部的文件信息
     *
     * @param directory 目录
     * @return 全部的文件信息
     */
    public List<FileInfo> getSavedFileList(@NonNull String directory) {
        if (DEBUG) {
            Log.d(LOG_TAG, "——> getSavedFileList: " + " dir " + directory);
        }

        File file = new File(directory);

        // A missing path or a regular file gives null rather than a one-entry list.
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        return getSavedFileList(file);
    }

    /**
     * 递归遍历整个目录并且获得所有的文件信息
     *
     * @param file 目录
     * @return 文件信息
     */
    public List<FileInfo> getSavedFileList(File file) {
        // A regular file becomes a one-entry list. A directory becomes the concatenation of its
        // children's lists, so an empty directory gives an empty list.
        if (file == null || !file.exists()) {
            return null;
        }

        if (DEBUG) {
            Log.d(LOG_TAG, "——> getSavedFileList: " + file.getAbsolutePath());
        }

        FileInfo fileInfo = new FileInfo();
        List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
        if (file.isFile()) {
            fileInfo.setPath(file.getAbsolutePath());
            fileInfo.setSize(file.length());
            fileInfo.setCreatedTime(file.lastModified());

            fileInfoList.add(fileInfo);
        } else {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be read; the parent's loop then
            // skips this subtree.
            if (files == null) {
                return null;
            }
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File tmpfile = files[i];
                List<FileInfo> rets = getSavedFileList(tmpfile);
                if (rets != null) {
                    int j = fileInfoList.size();
                    // Inserting at the current size appends, so each child's results stay in the
                    // order listFiles returned.
                    fileInfoList.addAll(j, rets);
                }
            }
        }

        return fileInfoList;
    }
}
