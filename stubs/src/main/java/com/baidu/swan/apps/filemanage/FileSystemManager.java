// Stand-in for com.baidu.swan.apps.filemanage.FileSystemManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Does each file-system call of a script on the
// real files that the app's file paths map its paths to; a path that maps to nothing is refused.
// Saved files stand in the "store" folder of those paths. Text goes through the encoding the call names
// (utf8 when none; also ascii, latin1/binary, ucs2/utf16le, base64, hex); a read without encoding
// answers the bytes. The sync flag only tells which form of the call asked: both do the same work.
package com.baidu.swan.apps.filemanage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileSystemManager {
    private static final String STORE_DIR = "store";

    private final ISwanFilePaths mPaths;

    /** The context and the app's package folder are not needed: every path goes through the paths. */
    public FileSystemManager(Context context, String baseUrl, ISwanFilePaths paths) {
        mPaths = paths;
    }

    public FileErrorMsg access(String path, boolean sync) {
        File file = resolve(path);
        return file != null && file.exists() ? new FileErrorMsg() : noSuchFile(path);
    }

    public FileErrorMsg readFile(String filePath, String encoding, boolean sync) {
        File file = resolve(filePath);
        if (file == null || !file.isFile()) {
            return noSuchFile(filePath);
        }
        try {
            byte[] bytes = read(file);
            FileErrorMsg msg = new FileErrorMsg();
            if (TextUtils.isEmpty(encoding)) {
                msg.bytesData = bytes;
            } else {
                msg.result = Collections.singletonList(decode(bytes, encoding));
            }
            return msg;
        } catch (IllegalArgumentException e) {
            return FileErrorMsg.fail("invalid encoding " + encoding);
        } catch (IOException e) {
            return FileErrorMsg.fail(e.getMessage());
        }
    }

    public FileErrorMsg writeFile(boolean sync, String filePath, Object data, String encoding) {
        return write(filePath, data, encoding, false);
    }

    public FileErrorMsg appendFile(String filePath, Object data, String encoding, boolean sync) {
        return write(filePath, data, encoding, true);
    }

    public FileErrorMsg copyFile(String srcPath, String destPath, boolean sync) {
        File src = resolve(srcPath);
        File dest = resolve(destPath);
        if (src == null || !src.isFile()) {
            return noSuchFile(srcPath);
        }
        if (dest == null || dest.getParentFile() == null || !dest.getParentFile().isDirectory()) {
            return noSuchFile(destPath);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return new FileErrorMsg();
        } catch (IOException e) {
            return FileErrorMsg.fail(e.getMessage());
        }
    }

    public FileErrorMsg rename(String oldPath, String newPath, boolean sync) {
        File from = resolve(oldPath);
        File to = resolve(newPath);
        if (from == null || !from.exists()) {
            return noSuchFile(oldPath);
        }
        return to != null && from.renameTo(to) ? new FileErrorMsg() : noSuchFile(newPath);
    }

    public FileErrorMsg unlink(String filePath, boolean sync) {
        File file = resolve(filePath);
        if (file == null || !file.exists()) {
            return noSuchFile(filePath);
        }
        if (file.isDirectory()) {
            return FileErrorMsg.fail("operation not permitted, unlink " + filePath);
        }
        return file.delete() ? new FileErrorMsg() : FileErrorMsg.fail("unlink " + filePath);
    }

    public FileErrorMsg mkdir(String dirPath, boolean recursive, boolean sync) {
        File dir = resolve(dirPath);
        if (dir == null) {
            return noSuchFile(dirPath);
        }
        if (dir.exists()) {
            return FileErrorMsg.fail("file already exists " + dirPath);
        }
        return (recursive ? dir.mkdirs() : dir.mkdir()) ? new FileErrorMsg() : noSuchFile(dirPath);
    }

    public FileErrorMsg rmdir(String dirPath, boolean recursive, boolean sync) {
        File dir = resolve(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return noSuchFile(dirPath);
        }
        String[] names = dir.list();
        if (!recursive && names != null && names.length > 0) {
            return FileErrorMsg.fail("directory not empty " + dirPath);
        }
        return delete(dir) ? new FileErrorMsg() : FileErrorMsg.fail("rmdir " + dirPath);
    }

    public FileErrorMsg readdir(String dirPath, boolean sync) {
        File dir = resolve(dirPath);
        String[] names = dir == null ? null : dir.list();
        if (names == null) {
            return noSuchFile(dirPath);
        }
        FileErrorMsg msg = new FileErrorMsg();
        msg.result = Arrays.asList(names);
        return msg;
    }

    public FileErrorMsg stat(String path, boolean sync) {
        File file = resolve(path);
        if (file == null || !file.exists()) {
            return noSuchFile(path);
        }
        FileErrorMsg msg = new FileErrorMsg();
        msg.stats = new Stats();
        msg.stats.size = file.length();
        msg.stats.lastModifiedTime = file.lastModified();
        msg.stats.isDirectory = file.isDirectory();
        return msg;
    }

    /** The file's size and the MD5 digest of its bytes (lower-case hex). */
    public FileErrorMsg getFileInfo(String filePath) {
        File file = resolve(filePath);
        if (file == null || !file.isFile()) {
            return noSuchFile(filePath);
        }
        try {
            FileErrorMsg msg = new FileErrorMsg();
            msg.size = file.length();
            msg.digest = hex(MessageDigest.getInstance("MD5").digest(read(file)));
            return msg;
        } catch (Exception e) {
            return FileErrorMsg.fail(e.getMessage());
        }
    }

    /** Moves a temporary file to filePath, or into the store folder when no filePath is given. */
    public FileErrorMsg saveFile(String tempFilePath, String filePath, boolean sync) {
        File temp = resolve(tempFilePath);
        if (temp == null || !temp.isFile()) {
            return noSuchFile(tempFilePath);
        }
        String savedPath = TextUtils.isEmpty(filePath) ? STORE_DIR + "/" + temp.getName() : filePath;
        File saved = resolve(savedPath);
        if (saved == null || !(saved.getParentFile().isDirectory() || saved.getParentFile().mkdirs())
                || !temp.renameTo(saved)) {
            return noSuchFile(savedPath);
        }
        FileErrorMsg msg = new FileErrorMsg();
        msg.result = Collections.singletonList(savedPath);
        return msg;
    }

    public FileErrorMsg getSavedFileList() {
        FileErrorMsg msg = new FileErrorMsg();
        msg.fileList = new ArrayList<>();
        File store = resolve(STORE_DIR);
        File[] files = store == null ? null : store.listFiles();
        for (File file : files == null ? new File[0] : files) {
            FileItem item = new FileItem();
            item.createTime = file.lastModified();
            item.filePath = STORE_DIR + "/" + file.getName();
            item.size = file.length();
            msg.fileList.add(item);
        }
        return msg;
    }

    /** Deletes a file that saveFile put in the store folder; other files are not saved files. */
    public FileErrorMsg removeSavedFile(String filePath) {
        File file = resolve(filePath);
        File store = resolve(STORE_DIR);
        if (file == null || store == null || !store.equals(file.getParentFile()) || !file.isFile()) {
            return noSuchFile(filePath);
        }
        return file.delete() ? new FileErrorMsg() : FileErrorMsg.fail("remove " + filePath);
    }

    /** Extracts every entry of the zip file into the target directory; no entry may lead out of it. */
    public FileErrorMsg unzip(String zipFilePath, String targetPath) {
        File zip = resolve(zipFilePath);
        File target = resolve(targetPath);
        if (zip == null || !zip.isFile()) {
            return noSuchFile(zipFilePath);
        }
        if (target == null || !target.isDirectory()) {
            return noSuchFile(targetPath);
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            String root = target.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return FileErrorMsg.fail("illegal entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
            return new FileErrorMsg();
        } catch (IOException e) {
            return FileErrorMsg.fail("unzip " + e.getMessage());
        }
    }

    private FileErrorMsg write(String filePath, Object data, String encoding, boolean append) {
        File file = resolve(filePath);
        if (file == null || file.isDirectory() || !file.getParentFile().isDirectory()) {
            return noSuchFile(filePath);
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data instanceof byte[] ? (byte[]) data : encode(String.valueOf(data), encoding));
            return new FileErrorMsg();
        } catch (IllegalArgumentException e) {
            return FileErrorMsg.fail("invalid encoding " + encoding);
        } catch (IOException e) {
            return FileErrorMsg.fail(e.getMessage());
        }
    }

    private File resolve(String path) {
        String real = mPaths == null || path == null ? null : mPaths.relativeToRealPath(path);
        return TextUtils.isEmpty(real) ? null : new File(real);
    }

    private static FileErrorMsg noSuchFile(String path) {
        return FileErrorMsg.fail("no such file or directory " + path);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        return file.delete();
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String decode(byte[] bytes, String encoding) {
        switch (encoding.toLowerCase()) {
            case "base64":
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            case "hex":
                return hex(bytes);
            default:
                return new String(bytes, charset(encoding));
        }
    }

    private static byte[] encode(String data, String encoding) {
        switch (TextUtils.isEmpty(encoding) ? "utf8" : encoding.toLowerCase()) {
            case "base64":
                return Base64.decode(data, Base64.NO_WRAP);
            case "hex":
                if (data.length() % 2 != 0) {
                    throw new IllegalArgumentException(data);
                }
                byte[] bytes = new byte[data.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
                }
                return bytes;
            default:
                return data.getBytes(charset(encoding));
        }
    }

    /** An unknown name throws IllegalArgumentException (the callers answer "invalid encoding"). */
    private static Charset charset(String encoding) {
        switch (TextUtils.isEmpty(encoding) ? "utf8" : encoding.toLowerCase()) {
            case "utf8":
            case "utf-8":
                return StandardCharsets.UTF_8;
            case "ascii":
                return StandardCharsets.US_ASCII;
            case "latin1":
            case "binary":
                return StandardCharsets.ISO_8859_1;
            case "ucs2":
            case "utf16le":
            case "utf-16le":
                return StandardCharsets.UTF_16LE;
            default:
                return Charset.forName(encoding);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
