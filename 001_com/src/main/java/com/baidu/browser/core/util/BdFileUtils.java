/*
 * Static helpers for file work on Android: paths under external storage, the app's private files,
 * assets and raw resources, plus copy, delete, rename and ZIP extraction. Most methods catch their
 * own exceptions, print the trace and return null, false or an empty string instead of throwing.
 * The two unZip overloads share the static cursor sNextEntry, which getNextEntry advances past
 * directory entries. Both overloads are static synchronized, so only one extraction at a time
 * moves that cursor. Each entry name is passed through removeTwoDotsInPath and then checked by
 * isInsideDirectory before anything is written.
 */
package com.baidu.browser.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.browser.core.BdApplicationWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class BdFileUtils {

    private static final String TAG = "BdFileUtils";

    public static final String ASSETS_FOLDER = "assets";

    /**
     * Returns the URL prefix a WebView uses to load files from the APK's assets; it is a fixed URL
     * string, not a filesystem path.
     */
    public static String getAssetPath() {
        return "file:///android_asset/";
    }

    /**
     * Private so the class, which has only static members, is not instantiated.
     */
    private BdFileUtils() {

    }

    /**
     * fileName is relative to the external storage root. Directories are rejected with false, so
     * only plain files are removed here; otherwise the result of File.delete is returned.
     */
    public static boolean deleteSDFile(String fileName) {
        // File normalizes the doubled separator from the "//" joiner into a single one.
        File file = new File(getSDPath() + "//" + fileName);
        if (file == null || !file.exists() || file.isDirectory()) {
            return false;
        }
        return file.delete();
    }

    /**
     * Returns the file whether it was just created or already existed. Parent directories are not
     * created, so a missing parent makes createNewFile throw, and that IOException reaches the
     * caller.
     */
    public static File createSDFile(String fileName) throws IOException {
        File file = new File(getSDPath() + "//" + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * mkdir creates only the last path component, and its result is dropped; the File is returned
     * even when nothing was created.
     */
    public static File createSDDir(String dirName) {
        File dir = new File(getSDPath() + "//" + dirName);
        dir.mkdir();
        return dir;
    }

    /**
     * path is resolved under the external storage root, not as an absolute path, and may name a
     * file or a directory.
     */
    public static boolean isFileExist(String path) {
        File file = new File(getSDPath() + "//" + path);
        return file.exists();
    }

    /**
     * Root of the primary external storage as reported by Environment; every SD helper in this
     * class builds its paths from it.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @param context
     *            Context对象
     * @return 返回私有文件存储路径
     */
    public static String getFilesPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * 写私有文件操作方法
     * 
     * @param context
     *            : 应用程序基类
     * @param content
     *            : 文件写入内容
     * @param path
     *            : 文件路径
     */
    public static void writePrivateFile(Context context, byte[] content, String path) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any existing content. path must be a bare name inside the
            // app's files directory, because openFileOutput does not accept path separators.
            fos = context.openFileOutput(path, Context.MODE_PRIVATE);
            try {
                fos.write(content);
            } finally {
                // Closing in the inner finally releases the file even when write fails; the outer
                // catch blocks then only print the error.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取私有文件操作方法
     * 
     * @param context
     *            : 应用程序基类
     * @param path
     *            : 文件路径
     */
    public static byte[] readPrivateFile(Context context, String path) {
        FileInputStream fis;
        byte[] content = null;
        try {
            // Allocates the buffer from available() and fills it with one read call. Returns null
            // when the file is missing, empty or cannot be read.
            fis = context.openFileInput(path);
            if (fis.available() > 0) {
                content = new byte[fis.available()];
                fis.read(content);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 读取assets文件夹下文件
     *
     * @param fileName
     *            需要读取的文件名
     */
    public static String readAssetsFile(Context context, String fileName) {
        // Returns an empty string, not null, when the asset cannot be opened or read. The bytes
        // are decoded with the platform default charset, which is UTF-8 on Android.
        String result = "";
        try {
            InputStream is = openAssets(context, fileName);
            if (is != null) {
                try {
                    int length = is.available();
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    result = new String(buffer);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null context falls back to the application instance from BdApplicationWrapper. Any
     * Throwable, including a missing asset, gives null, so callers such as readAssetsFile must
     * check for null.
     */
    public static InputStream openAssets(Context context, String fileName) {
        Context ctx = context;
        if (ctx == null) {
            ctx = BdApplicationWrapper.getInstance();
        }
        try {
            return ctx.getAssets().open(fileName);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * 读取安卓Raw文件夹下的文本文件
     * 
     * @param context
     *            Conext对象
     * @param id
     *            资源id变量名name
     * 
     * @return 读取到的文本
     */
    public static String readRawFile(final Context context, final int id) {
        // Reads the whole raw resource the same way readAssetsFile reads an asset. An unknown id
        // throws a RuntimeException and a too-large buffer an OutOfMemoryError; both are caught
        // and leave the empty result.
        String result = "";
        try {
            InputStream inputStream = context.getResources().openRawResource(id);
            if (null != inputStream) {
                try {
                    int length = inputStream.available();
                    byte[] buffer = new byte[length];
                    inputStream.read(buffer);
                    result = new String(buffer);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取SD文本文件
     * 
     * @param fileName
     *            需要读取的文件名
     */
    public static String readTextFileFromSD(String fileName) {
        // Reads one byte at a time and casts each byte to a char, so each byte becomes the char
        // with the same value from 0 to 255. For example, the two UTF-8 bytes 0xC3 0xA9 come out
        // as the two chars U+00C3 and U+00A9. On an error, whatever was read so far is returned,
        // possibly an empty string.
        StringBuffer sb = new StringBuffer();
        File file = new File(getSDPath() + "//" + fileName);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int ch = 0;
            while ((ch = inputStream.read()) != -1) {
                sb.append((char) ch);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Shared cursor for getNextEntry and both unZip overloads. It holds the next non-directory
     * entry of the archive being extracted, or null once the archive is exhausted. It stays
     * consistent only because every user of it is a static synchronized unZip method.
     */
    private static ZipEntry sNextEntry;

    /**
     * Skips directory entries, because each file's parent folders are created by mkdirs during
     * extraction. An IOException is rethrown wrapped in a RuntimeException. Once no entry is left,
     * the finally block closes the stream, so after a null result the stream is already closed.
     */
    private static void getNextEntry(ZipInputStream inputStream) {
        try {
            sNextEntry = inputStream.getNextEntry();
            while (sNextEntry != null && sNextEntry.isDirectory()) {
                sNextEntry = inputStream.getNextEntry();
            }
        } catch (IOException ioEx) {
            throw new RuntimeException("could not get next zip entry", ioEx);
        } catch (RuntimeException e) {
            BdLog.e("error: " + e.getMessage());
            throw e;
        } finally {
            if (sNextEntry == null && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioEx) {
                    BdLog.e("exception while trying to close ZIP input stream. " + ioEx.getMessage());
                }
            }
        }
    }

    /**
     * 判断当前文件系统的内部空间是否有SD卡
     */
    public static boolean hasSDCard() {
        // True only when the state is MEDIA_MOUNTED; a read-only mount, like any other state or an
        // exception, gives false.
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (Exception e) {
            BdLog.printStackTrace(e);
            return false;
        }
        return false;
    }

    /**
     * @return 文件缓存路径
     */
    public static String getFileCacheDir(Context context) {
        // Prefers the app-specific "file" directory on external storage and creates it if needed.
        // Otherwise it falls back to the internal files directory. Returns null for a null context
        // or when no directory can be found.
        if (null == context) {
            return null;
        }
        try {
            if (hasSDCard()) {
                // getExternalFilesDir can return null even after a mounted check, which is why the
                // null test falls through to internal storage.
                File sdCardStore = context.getExternalFilesDir("file");
                if (sdCardStore != null) {
                    if (!sdCardStore.exists()) {
                        sdCardStore.mkdirs();
                    }
                    return sdCardStore.getAbsolutePath();
                }
            }
            File internalStore = context.getFilesDir();
            if (null == internalStore) {
                internalStore = context.getFilesDir();
            }
            if (null != internalStore && null != internalStore.getAbsolutePath()) {
                return internalStore.getAbsolutePath();
            }
        } catch (Exception e) {
            BdLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Strips ".." from a path; path must not be null. Examples: "a/../b" becomes "a/b", "../x"
     * becomes "/x", "x/.." becomes "x/", and "/.." or ".." becomes "". A leading or trailing pair
     * of dots is cut even when it is part of a longer name, so "..cfg" becomes "cfg".
     */
    public static String removeTwoDotsInPath(String path) {
        if (path.equals("/..")) {
            return "";
        }
        // replace works on non-overlapping matches, so one pass can leave a new match. For
        // example, "/../../" becomes "/../" after the first pass and "/" after the second, which
        // is why this is a loop.
        while (path.contains("/../")) {
            path = path.replace("/../", "/");
        }
        if (path.startsWith("..")) {
            if (path.length() == 2) {
                return "";
            }
            path = path.substring(2);
        }
        if (path.endsWith("..")) {
            if (path.length() == 2) {
                return "";
            }
            path = path.substring(0, path.length() - 2);
        }
        return path;
    }

    /**
     * Both paths are canonicalized, which resolves "." and ".." and symbolic links, before they
     * are compared.
     */
    private static boolean isInsideDirectory(String directory, File file) throws IOException {
        String dir = String.valueOf(directory);
        File base = new File(dir).getAbsoluteFile();
        // directory is treated as a string prefix. Without a trailing separator its last component
        // is dropped. For example, "/sd/out" plus the entry "a.txt" builds "/sd/outa.txt", and
        // that is checked against "/sd".
        if (dir.length() > 0 && !dir.endsWith(File.separator) && base.getParentFile() != null) {
            base = base.getParentFile();
        }
        String basePath = base.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/sd/xy" from passing as inside "/sd/x";
        // an exact match with the base also counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.equals(basePath) || target.startsWith(prefix);
    }

    /**
     * Extracts every file entry of an in-memory ZIP into destinationDirectory. Each entry name is
     * appended to that string directly, so it needs a trailing separator for files to land inside
     * it. Returns false for an archive without file entries, for an entry that resolves outside
     * the destination, or on any exception. Files written before a failure stay on disk.
     */
    public static synchronized boolean unZip(byte[] bytes, String destinationDirectory) {
        BdZipInputStream inputStream = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            BufferedInputStream bis = new BufferedInputStream(bais);
            inputStream = new BdZipInputStream(bis);
            getNextEntry(inputStream);
            // An empty archive, or one holding only directories, ends here, and getNextEntry has
            // already closed the stream.
            if (sNextEntry == null) {
                return false;
            }
            while (sNextEntry != null) {
                BdLog.i("Unzip=" + sNextEntry);
                final int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                // The name is stripped of ".." first, then the full path is checked with canonical
                // paths before any deletion or write happens.
                String fileName = removeTwoDotsInPath(sNextEntry.getName());
                File unzippedFile = new File(destinationDirectory + fileName);
                if (!isInsideDirectory(destinationDirectory, unzippedFile)) {
                    inputStream.close();
                    // Thrown inside the try, so the IOException handler below turns it into a
                    // false result.
                    throw new IOException("zip entry outside destination: " + fileName);
                }
                // An old file at the target is deleted first. The result is only logged.
                BdLog.e("deleteFile ok=" + unzippedFile.delete());
                // Creates any missing parent folders, since directory entries were skipped and a
                // file's folders may not exist yet.
                File unzippedFileParent = new File(unzippedFile.getParent());
                if (!unzippedFileParent.exists()) {
                    unzippedFileParent.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(unzippedFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);
                try {
                    // read returns data from the current entry only and -1 at its end, so this
                    // loop copies exactly one entry before the cursor moves on.
                    int bytesRead = inputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                        bytesRead = inputStream.read(buffer, 0, bufferSize);
                    }
                    // moves sNextEntry to next element (or null if there is no
                    // next ZIP file entry)
                    getNextEntry(inputStream);
                } finally {
                    // Closing the buffered stream flushes its last partial buffer into the file.
                    bufferedOutputStream.close();
                }
            }
            // The stream is also closed in the finally block, and ZipInputStream allows a second
            // close.
            inputStream.close();
            return true;
        } catch (ZipException e) {
            BdLog.e("error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            BdLog.e("error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            BdLog.e("error: " + e.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same extraction as the byte-array overload, but the archive is read from filePath. A missing
     * archive file makes FileInputStream throw FileNotFoundException, which ends in false.
     */
    public static synchronized boolean unZip(String filePath, String destinationDirectory) {
        BdZipInputStream inputStream = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            inputStream = new BdZipInputStream(bis);
            getNextEntry(inputStream);
            if (sNextEntry == null) {
                return false;
            }
            while (sNextEntry != null) {
                BdLog.i("Unzip=" + sNextEntry);
                final int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                String fileName = removeTwoDotsInPath(sNextEntry.getName());
                File unzippedFile = new File(destinationDirectory + fileName);
                if (!isInsideDirectory(destinationDirectory, unzippedFile)) {
                    inputStream.close();
                    throw new IOException("zip entry outside destination: " + fileName);
                }
                BdLog.e("deleteFile ok=" + unzippedFile.delete());
                File unzippedFileParent = new File(unzippedFile.getParent());
                if (!unzippedFileParent.exists()) {
                    unzippedFileParent.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(unzippedFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);
                try {
                    int bytesRead = inputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                        bytesRead = inputStream.read(buffer, 0, bufferSize);
                    }
                    // moves sNextEntry to next element (or null if there is no
                    // next ZIP file entry)
                    getNextEntry(inputStream);
                } finally {
                    bufferedOutputStream.close();
                }
            }
            inputStream.close();
            return true;
        } catch (ZipException e) {
            BdLog.e("error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            BdLog.e("error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            BdLog.e("error: " + e.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drains the stream in 1024-byte chunks into memory and returns all bytes read, or null for a
     * null stream. An IOException inside the loop stops reading and returns what was collected so
     * far. The stream is not closed here; the caller keeps ownership.
     */
    public static byte[] getByteFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int readStatus = 0;
        try {
            readStatus = inputStream.read(data, 0, 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (readStatus != -1) {
            outStream.write(data, 0, readStatus);
            try {
                readStatus = inputStream.read(data, 0, 1024);
            } catch (IOException e) {
                e.printStackTrace();
                readStatus = -1;
            }
        }
        byte[] result = outStream.toByteArray();
        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does nothing when the source is missing. The result of renameTo is not passed back to the
     * caller.
     */
    public static void renameFile(String oldfileName, String newFileName) {
        File f = new File(oldfileName);
        if (null == f || !f.exists()) {
            return;
        }
        f.renameTo(new File(newFileName));

    }

    /**
     * Overwrites desc with the bytes of src. Returns false when src is missing, in which case desc
     * is left untouched, and also on any exception. The parent directory of desc must already
     * exist.
     */
    public static boolean copyFile(String src, String desc) {
        boolean result = false;
        InputStream fis = null;
        FileOutputStream fos = null;
        try {
            File file = new File(src);
            if (file.exists()) {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(desc);
                byte[] data = new byte[1444];
                int count = 0;
                count = fis.read(data);
                while (count != -1) {
                    fos.write(data, 0, count);
                    count = fis.read(data);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;

    }

    /**
     * Unlike copyFile, this creates the destination's parent directories first, so desctFile needs
     * a parent component. Returns true only after the whole asset has been copied.
     */
    public static boolean copyAssetToFile(Context context, String assetFile, String desctFile) {
        boolean result = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File file = new File(desctFile);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            is = context.getAssets().open(assetFile);
            fos = new FileOutputStream(desctFile);
            byte[] data = new byte[1024];
            int count = 0;
            while (true) {
                count = is.read(data);
                if (count == -1) {
                    break;
                }
                fos.write(data, 0, count);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;

    }

    /**
     * mkdirs also runs when the path names a regular file; it fails there and nothing changes.
     */
    public static void createDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Removes a file or a whole directory tree depth-first, because File.delete fails on a
     * directory that still has children. Individual failures are ignored, so part of the tree may
     * remain.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {// 判断文件是否存在
            if (file.isDirectory()) {// 判断是否是文件夹
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];

                if (files == null || files.length == 0) {
                    BdLog.w("no file");
                } else {
                    for (File fileItem : file.listFiles()) {// 遍历目录下所有的文件
                        if (fileItem.isDirectory()) {
                            deleteFile(fileItem);// 递规删除
                        } else {
                            fileItem.delete();// 删除
                        }
                    }
                }

                file.delete();
            } else {
                file.delete();
            }
        }
    }

    /**
     * Overwrites file with bytes and creates missing parent directories. Does nothing for null
     * bytes or an empty path. Exceptions and Error subclasses such as OutOfMemoryError are only
     * printed.
     */
    public static void writeDataFile(byte[] bytes, String file) {
        if (null == bytes || TextUtils.isEmpty(file)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File f = new File(file);
            File p = f.getParentFile();
            if (!p.exists()) {
                p.mkdirs();
            }
            fos = new FileOutputStream(f);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or any Throwable occurs. The stream is closed here
     * because getByteFromInputStream leaves it open.
     */
    public static byte[] readDataFile(String file) {
        try {
            File f = new File(file);
            if (!f.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(f);
            try {
                return getByteFromInputStream(fis);
            } finally {
                fis.close();
            }
        } catch (Throwable t) {
            BdLog.printStackTrace(t);
        }
        return null;
    }

    /**
     * ZipInputStream whose skip reads into a scratch buffer of at most 2048 bytes instead of
     * seeking. It returns the number of bytes actually skipped, and a negative count throws
     * IllegalArgumentException. For example, skip(5000) reads chunks of 2048, 2048 and 904 bytes,
     * while skip(0) returns 0 at once.
     */
    public static class BdZipInputStream extends ZipInputStream {

        public BdZipInputStream(final InputStream stream) {
            super(stream);
        }

        @Override
        public long skip(final long toSkip) throws IOException {
            if (toSkip < 0) {
                throw new IllegalArgumentException();
            }
            int length = (int) Math.min(toSkip, 2048);
            byte[] pulledDownByteArray = new byte[length];
            long skipped = 0;
            while (skipped != toSkip) {
                int skip = (int) Math.min(toSkip - skipped, length);
                int read = this.read(pulledDownByteArray, 0, skip);
                // A result of -1 at the end of the current entry stops early and reports the
                // shorter count.
                if (read <= 0) {
                    return skipped;
                }
                skipped += read;
            }
            return skipped;
        }
    }

}
