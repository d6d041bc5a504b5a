/*
 * Wraps java.io operations for creating directories, deleting files and directories, copying
 * streams and files, measuring directory size, and reading and writing text files. Every method is
 * static and the class keeps no mutable state. The two constants are fixed when the class loads,
 * and the external storage path is read once from Android's Environment. Most methods report
 * failure through a boolean or an empty result and print the stack trace. copyFileToDir,
 * copyStream and writeFileNoAppend instead let IOException reach the caller, and copyFileToDir
 * hands its fallback byte transfer to copyStream.
 */
package com.nearme.common.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * 文件的工具类
 */
public class FileUtil {

    private FileUtil() {

    }

    /**
     * 系统分隔符
     */
    public static final String SEPARATOR = File.separator;

    /**
     * 外存的目录
     */
    public static final String EXTERNALSTORAGE = Environment.getExternalStorageDirectory().getPath();

    /**
     * 创建一个路径
     */
    public static void createDir(String pathname) {
        createDir(new File(pathname));
    }

    /**
     * 创建一个文件夹
     */
    public static void createDir(File file) {
        // A file or directory that already exists is left as it is. The boolean from mkdirs is
        // discarded, so the caller cannot tell whether creation worked.
        if (file.exists() == false) {
            file.mkdirs();
        }
    }

    /**
     * 删除一个文件
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /**
     * 删除一个文件
     */
    public static boolean deleteFile(File f) {
        boolean result = false;

        if (f.exists()) {
            // 正常删除
            result = f.delete();
        }

        // This path runs only when the plain delete failed and a regular file is still present, so
        // directories are never renamed. The current millisecond count is appended directly to the
        // full path, with no separator.
        if (result == false && f.isFile() && f.exists()) {
            // 删除失败时改名后再删除
            File tmpFile = new File(f.getAbsolutePath() + System.currentTimeMillis());
            f.renameTo(tmpFile);
            // The result covers only the delete of the renamed file. If renameTo failed, tmpFile
            // does not exist and the method returns false.
            result = tmpFile.delete();
        }

        return result;
    }

    /**
     * 删除一个目录
     */
    public static boolean deleteDir(String path) {
        File f = new File(path);
        if (f.exists()) {
            // The temporary name is built in the same parent directory, and a separator is added
            // only when the parent lacks one. For example, the path /data/cache gives
            // /data/.cache_tmp.
            String tmp = f.getParent() + (f.getParent().endsWith(File.separator) ? "" : File.separator);
            // One trailing separator is stripped from the path passed to mv. f was built earlier,
            // and File already ignores a trailing separator.
            if (path.endsWith(File.separator)) {
                path = path.substring(0, path.length() - 1);
            }
            tmp = tmp + "." + f.getName() + "_tmp";
            try {
                // The move waits for mv to finish, so the original path is gone before the method
                // returns. rm -r is only started and not waited on, so removal can continue after
                // return. Exit codes are not checked; only an exception from exec or waitFor makes
                // the result false.
                Runtime.getRuntime().exec(new String[]{"mv", path, tmp}).waitFor();
                Runtime.getRuntime().exec(new String[]{"rm", "-r", tmp});
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // A path that does not exist also counts as success.
        return true;
    }

    /**
     * 拷贝文件
     *
     * @param inputStream  输入流
     * @param targetFileName 目的文件的绝对路径+文件名
     */
    public static boolean copyFile(InputStream inputStream, String targetFileName) {
        FileOutputStream out = null;
        try {
            File target = new File(targetFileName);
            // getParentFile returns null for a bare file name. The resulting NullPointerException
            // is caught below and the method returns false.
            target.getParentFile().mkdirs();
            target.createNewFile();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[49152];
            int numBytesRead;
            while ((numBytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, numBytesRead);
            }
            out.flush();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's inputStream is closed here too, on success and on failure, so the
            // caller must not reuse it after the call.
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
     * 拷贝文件到目标文件，第一步先尝试移动文件，失败后再按流拷贝
     */
    public static boolean copyFileToDir(File src, File des) throws IOException {
        boolean result = false;
        if (src == null || des == null || (src.exists() == false)) {
            return false;
        }

        // 删除本来就已经存在的文件
        if (des.exists()) {
            // An existing destination is deleted and then recreated empty. createNewFile throws
            // IOException to the caller when the parent directory is missing.
            des.delete();
        }

        des.createNewFile();

        // On success src no longer exists at its old path. When the rename fails, for example
        // across mount points, the bytes are copied instead and src stays in place.
        if (src.renameTo(des)) {
            // 移动文件成功
            return true;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(des);
            // An IOException from copyStream propagates to the caller after the finally block has
            // closed both streams.
            result = copyStream(in, out);

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Neither stream is closed, so the caller owns both. The method returns true only after read
     * reports -1; any IOException from reading or writing propagates.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        final int bufferSize = 32768;

        byte[] buffer = new byte[bufferSize];
        int n;
        while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
            outputStream.write(buffer, 0, n);
        }

        outputStream.flush();

        return true;
    }

    /**
     * 获取文件夹的大小
     */
    public static long getDirSize(File file) {

        if (file == null) {
            return 0;
        }

        if (!file.isDirectory()) {
            return 0;
        }

        // listFiles returns null when the directory cannot be listed, and that case counts as 0.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        long size = 0;
        for (File f : fileList) {
            if (f.isFile()) {
                size += f.length();
            } else if (f.isDirectory()) {
                // A subdirectory adds its own entry length plus its contents. For example, a
                // folder holding a 100-byte file and a subfolder with entry length 4096 that holds
                // a 50-byte file sums to 100 + 4096 + 50 = 4246.
                size = size + f.length() + getDirSize(f);
            }
        }
        return size;
    }

    /**
     * 根据文件名获取文件内容
     *
     * @param path 文件的路径+文件名
     */
    public static StringBuffer getFileContent(String path) {
        StringBuffer fileContent = new StringBuffer();
        File f = new File(path);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(f));
            String str;
            // readLine drops line terminators and lines are appended with nothing between them, so
            // a file containing "a\nb" yields "ab".
            while ((str = bufferedReader.readLine()) != null) {
                fileContent.append(str);
            }
            // On an IOException, including a missing file, the content read so far is returned,
            // which is empty if the file could not be opened.
            bufferedReader.close();
        } catch (IOException e) {
        }
        return fileContent;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径+文件名
     * @return true 文件存在
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 用于保存配置文件 创建，创建父目录，写内容
     */
    public static boolean writeFileNoAppend(String filePath, String fileContent) throws IOException {
        // Empty content returns false without touching the file, so an existing file is kept
        // unchanged.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileContent)) {
            return false;
        }
        File file = new File(filePath);
        // An existing file is deleted here and PrintWriter then creates it anew. A missing parent
        // directory is created only in the branch for a file that does not exist yet.
        if (file.exists()) {
            file.delete();
        } else {
            // 先确保文件夹存在
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
        PrintWriter printWriter = new PrintWriter(file);
        BufferedReader bufferedReader = new BufferedReader(new StringReader(fileContent));
        String line;
        // readLine strips line terminators, so each line is written back followed by the line
        // separator.
        while ((line = bufferedReader.readLine()) != null) {
            // Content "a\nb" is written as a, line separator, b, line separator, so a final line
            // break is always added.
            printWriter.println(line);
        }
        printWriter.close();
        bufferedReader.close();
        return true;
    }

}
