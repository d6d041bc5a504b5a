package com.ixtavio.cmn.media;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.io.file.FileTool;
import com.ixtavio.cmn.utils.PermissionUtils;

import java.io.File;

public class DownloadCacheUtils {
    private static final String TAG = "DownloadCacheUtils";

    /**
     * 下载APK包缓存文件夹所能使用的最大使用空间大小
     */
    public final static long MAX_DOWNLOAD_APK_CACHE_SIZE = 1024 * 1024 * 1024; // 1024M
    /**
     * 下载APK包缓存文件夹所能缓存使用的最大文件数
     */
    public final static int MAX_DOWNLOAD_APK_CACHE_FILE_COUNT = 50;
    
    /**
     * 私有目录下载APK包缓存文件夹所能使用的最大使用空间大小
     */
    public final static long MAX_PRIVATE_DOWNLOAD_APK_CACHE_SIZE = 1024 * 1024 * 512; // 512M
    /**
     * 私有目录下载APK包缓存文件夹所能缓存使用的最大文件数
     */
    public final static int MAX_PRIVATE_DOWNLOAD_APK_CACHE_FILE_COUNT = 25;

    /**
     * 下载APK的缓存文件路径
     *
     * @param context 上下文
     * @param url     URL地址
     * @return 缓存文件路径，SD卡不可用时为空字符串
     */
    public static String getDownloadApkCachedFile(Context context, String url) {
        // Despite the SD card check, the returned path is always in the app-specific external
        // folder, never the public one.
        if (FileTool.isSdCardAvailable()) {
            return getPrivateDownloadApkFilePathByUrl(context, url);
        } else {
            return "";
        }
    }

    /**
     * 根据URL得到文件的缓存路径
     *
     * @param context 上下文
     * @param url     URL地址
     * @return 缓存文件路径，URL为空时为空字符串
     */
    private static String getPrivateDownloadApkFilePathByUrl(Context context, String url) {
        String file = "";
        if (!StringTool.isNullOrEmpty(url)) {
            // Name is the MD5 of the URL, so the same URL always maps to the same file and
            // repeated downloads reuse it.
            file = context.getExternalFilesDir(CacheConstants.DOWNLOAD_APK_FILE_FOLFER_NAME).getAbsolutePath() + File.separator + FileVerifier.generateFileNameByMd5(url);
        }
        return file;
    }

    /**
     * 得到下载文件的路径
     *
     * @param context 上下文
     * @return 下载文件夹路径
     */
    public static String getDownloadApkFolderPath(Context context) {
        return getPrivateDownloadApkFolderPath(context);
    }

    /**
     * 得到私有目录下载文件路径
     *
     * @param context 上下文
     * @return 私有目录下载文件夹路径
     */
    public static String getPrivateDownloadApkFolderPath(Context context) {
        // getExternalFilesDir creates the folder when it is missing; it returns null when external
        // storage is unavailable, and the same folder under the internal files dir is used then.
        File dir = context.getExternalFilesDir(CacheConstants.DOWNLOAD_APK_FILE_FOLFER_NAME);
        if (dir == null) {
            dir = new File(context.getFilesDir(), CacheConstants.DOWNLOAD_APK_FILE_FOLFER_NAME);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 得到公有目录文件路径
     *
     * @return 公有目录下载文件夹路径
     */
    public static String getPublicDownloadApkFolderPath() {
        // Shared-storage counterpart of the private folder, using the same folder name under the
        // card root.
        return FileTool.getSdCardRootPath() + File.separator + CacheConstants.DOWNLOAD_APK_FILE_FOLFER_NAME;
    }

    /**
     * 公有外部存储是否可用：需有写权限，且在 Android 10 及以上需为传统存储模式
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isPublicExternalEnable(Context context) {
        // Write permission is checked first, so a missing permission returns false on every
        // Android version.
        boolean isPermissionEnable = PermissionUtils.hasNeedPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (!isPermissionEnable) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and above, write permission alone is not enough; only legacy
                // storage mode allows direct access to the shared root.
                if (!Environment.isExternalStorageLegacy()) {
                    return false;
                }
            }
        }
        return true;
    }
}
