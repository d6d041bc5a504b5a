package com.syvonix.lib.applet.core.ftpkg;

import android.text.TextUtils;

import com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存放sdkManager及相关缓存
 */
public class CoreInitializer {
    /**
     * One manager shared by all callers for the life of the class.
     */
    private static final FinClipSDKCoreManager sdkManager = new FinClipSDKCoreManager.Builder().build();

    // flag 映射表
    private static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    // appId:ftpkg句柄
    private static final ConcurrentHashMap<String, Long> ftpkgHandles = new ConcurrentHashMap<>();


    /**
     * 设置flag
     */
    public static void setFlag(String flag, boolean needCache) {
        // ConcurrentHashMap rejects null keys, so a null flag throws here.
        flags.put(flag, needCache);
    }

    /**
     * 移除flag
     */
    public static void removeFlag(String flag) {
        flags.remove(flag);
    }

    /**
     * flag是否已设置为true，flag为空时返回false
     */
    public static boolean isFlagEnabled(String flag) {
        // A null or empty flag returns false without touching the map, whose get would throw on
        // null.
        return TextUtils.isEmpty(flag) ? false : Boolean.TRUE.equals(flags.get(flag));
    }



    /**
     * 获取sdkManager
     */
    public static FinClipSDKCoreManager getSdkManager() {
        return sdkManager;
    }

    /**
     * 清理缓存句柄
     */
    public static void clearHandleCache() {
        synchronized (CoreInitializer.class) {
            ftpkgHandles.clear();
        }
    }

    /**
     * Same effect as clearHandleCache: cached handles are only forgotten, and no call is made on
     * the manager.
     */
    public static void resetHandleCache() {
        synchronized (CoreInitializer.class) {
            ftpkgHandles.clear();
        }
    }

    /**
     * 获取ftpkg句柄，打开成功（非0）的句柄会被缓存
     */
    public static long getFtpkgHandle(String appId) {
        // The lock covers only the lookup; the open and the put below run without it.
        synchronized (CoreInitializer.class) {
            if (ftpkgHandles.containsKey(appId)) {
                return ftpkgHandles.get(appId);
            }
        }
        long handle = sdkManager.makeOpenFtpkg(appId);
        // A handle of 0 is not cached, so the next call for this appId tries to open again.
        if (handle != 0) {
            ftpkgHandles.put(appId, handle);
        }
        return handle;
    }


    /**
     * 从ftpkg中读取文件内容
     *
     * @param handle   ftpkg句柄
     * @param fileName 文件名
     */
    public static byte[] readFileFromFtpkg(long handle, String fileName) {

        // Expects a handle such as one from getFtpkgHandle; it is passed on unchanged.
        return sdkManager.makeFileReadInFtpkg(handle, fileName);

    }

    /**
     * The package cipher is not in the tree, so nothing is decrypted: null fails the caller's read of the package
     * config (its error path).
     */
    public static byte[] decrypt(byte[] data, String key) {
        return null;
    }

    /**
     * Reads the whole file.
     */
    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Reads an encrypted package file as it is stored.
     */
    public static byte[] readEncryptedBytes(String path) throws IOException {
        return readFile(path);
    }
}
