package com.ixtavio.mobad.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.media.MaterialCacheUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.download.IFileLockEngine;
import com.ixtavio.mobad.odownloader.DownloadTool;
import com.ixtavio.mobad.odownloader.impl.DownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * 文件管理器: the loader of the ad materials, set up with the application context at start-up.
 * Materials are cached by URL under the material cache folder; the decode calls run on the
 * caller's thread (a URL not yet cached is downloaded there first) and answer through
 * {@link IBitmapCache.Callback}.
 */
public final class FileLoader implements IFileLoader {

    private static final String TAG = "FileLoader";

    private static volatile FileLoader sInstance;

    private volatile Context mContext;

    private FileLoader() {
    }

    public static FileLoader getInstance() {
        if (sInstance == null) {
            synchronized (FileLoader.class) {
                if (sInstance == null) {
                    sInstance = new FileLoader();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public <T extends LoadInfo> String getFilePath(T ad) {
        Context context = mContext;
        return ad == null || context == null || TextUtils.isEmpty(ad.url) ? null : MaterialCacheUtils.getFileSavePathByUrl(context, ad.url);
    }

    @Override
    public <T extends LoadInfo> void load(List<T> adList, Callback callback) {
        load(adList, callback, null);
    }

    /**
     * Fetches each material into the cache on the caller's thread (holding the lock engine's file
     * lock, when one is given), answering each file's result and then completion.
     */
    @Override
    public <T extends LoadInfo> void load(List<T> adList, Callback callback, IFileLockEngine lockEngine) {
        if (lockEngine != null && !lockEngine.acquireFileLock()) {
            LogTool.w(TAG, "load() no file lock");
        } else {
            try {
                for (int i = 0; adList != null && i < adList.size(); i++) {
                    loadOne(adList.get(i), callback);
                }
            } finally {
                if (lockEngine != null) {
                    lockEngine.releaseFileLock();
                }
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void loadOne(LoadInfo info, Callback callback) {
        String filePath = getFilePath(info);
        if (callback != null && info != null) {
            callback.onStart(info.url);
        }
        int code;
        if (filePath == null) {
            code = Callback.CODE_FAIL;
        } else if (new File(filePath).isFile()) {
            code = Callback.CODE_CACHED;
        } else {
            DownloadTool.download(mContext, DownloadUtils.createDownloadRequest(info.url, filePath));
            code = !new File(filePath).isFile() ? Callback.CODE_FAIL
                    : !TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(fileMd5(filePath)) ? Callback.CODE_FAIL_MD5
                    : Callback.CODE_SUCCESS;
        }
        if (callback != null) {
            callback.onResult(filePath, code);
        }
    }

    public void decode(String url, String md5, IBitmapCache.Callback callback) {
        decode(url, md5, 0, 0, callback);
    }

    /**
     * Decodes the material cached for the URL, downloading it first when it is not cached yet.
     */
    public void decode(String url, String md5, int reqWidth, int reqHeight, IBitmapCache.Callback callback) {
        Context context = mContext;
        if (TextUtils.isEmpty(url) || context == null) {
            onResult(callback, IBitmapCache.Callback.CODE_FAIL, null);
            return;
        }
        String filePath = MaterialCacheUtils.getFileSavePathByUrl(context, url);
        if (!new File(filePath).exists()) {
            LogTool.dArray(TAG, "decode() download url=", url, ", response=",
                    DownloadTool.download(context, DownloadUtils.createDownloadRequest(url, filePath)));
        }
        decodeFromFile(filePath, md5, reqWidth, reqHeight, callback);
    }

    public void decodeFromFile(String filePath, String md5, IBitmapCache.Callback callback) {
        decodeFromFile(filePath, md5, 0, 0, callback);
    }

    /**
     * Decodes the file, scaled down by a power of two while both sides stay at least the requested
     * size (no scaling when a requested side is not positive). A non-empty md5 that the file does
     * not match gives {@link IBitmapCache.Callback#CODE_FAIL_MD5} with the bitmap still decoded.
     */
    public void decodeFromFile(String filePath, String md5, int reqWidth, int reqHeight, IBitmapCache.Callback callback) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            onResult(callback, IBitmapCache.Callback.CODE_FAIL, null);
            return;
        }
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (reqWidth > 0 && reqHeight > 0) {
                options.inJustDecodeBounds = true;
                decodeStream(filePath, options);
                int sampleSize = 1;
                while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                    sampleSize *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
            }
            bitmap = decodeStream(filePath, options);
        } catch (Throwable e) {
            LogTool.w(TAG, "decodeFromFile " + filePath, e);
            bitmap = null;
        }
        if (bitmap == null) {
            onResult(callback, IBitmapCache.Callback.CODE_FAIL, null);
        } else if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(filePath))) {
            onResult(callback, IBitmapCache.Callback.CODE_FAIL_MD5, bitmap);
        } else {
            onResult(callback, IBitmapCache.Callback.CODE_SUCCESS, bitmap);
        }
    }

    private static Bitmap decodeStream(String filePath, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static String fileMd5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            LogTool.w(TAG, "fileMd5 " + filePath, e);
            return "";
        }
    }

    private static void onResult(IBitmapCache.Callback callback, int code, Bitmap bitmap) {
        if (callback != null) {
            callback.onResult(code, bitmap);
        }
    }
}
