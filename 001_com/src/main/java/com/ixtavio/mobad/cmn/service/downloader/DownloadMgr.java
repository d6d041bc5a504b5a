/*
 * Sits in front of the downloader manager singleton, passing each call through with the
 * application context. It adapts listeners of this package's IDownloaderListener type to the
 * downloader's own listener interface. addDownloader wraps a listener and records the wrapper in a
 * concurrent map keyed by the listener's hashCode, so removeDownloadListener can later find that
 * wrapper to unregister it. A cancel callback removes the entry itself. Status queries check for a
 * cached APK file first and ask the downloader only when there is none.
 */
package com.ixtavio.mobad.cmn.service.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.io.file.FileTool;
import com.ixtavio.cmn.media.DownloadCacheUtils;
import com.ixtavio.mobad.downloader.DownloaderMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载代理
 */
public class DownloadMgr {
    private Context mContext;
    private static final String TAG = "downloadDelegator";
    private static volatile DownloadMgr sDownloadApkMgr;
    /**
     * Percent reported when a cached APK file already exists.
     */
    private final int INSTALL_PERCENT = 100;
    /**
     * Keyed by the caller listener's hashCode; two listeners with equal hash codes share one slot,
     * and the later put replaces the earlier wrapper.
     */
    private Map<Integer, DownloadListenerWrapper> mMap = new ConcurrentHashMap<>();
    /**
     * Zero-length array used only as the monitor for singleton creation.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Forwards each callback unchanged to the wrapped listener; with a null listener every
     * callback does nothing.
     */
    public class DownloadListenerWrapper implements com.ixtavio.mobad.downloader.IDownloaderListener{
        private IDownloaderListener mIDownloaderListener;
        public DownloadListenerWrapper(IDownloaderListener listener) {
            mIDownloaderListener = listener;
        }

        @Override
        public void onCancel(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onCancel(apkStatus, percent, packageName, version);
                // Only cancel drops the map entry; after complete or fail the entry stays until
                // removeDownloadListener is called.
                mMap.remove(mIDownloaderListener.hashCode());
            }
        }

        @Override
        public void onComplete(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onComplete(apkStatus, percent, packageName, version);
            }
        }

        @Override
        public void onDownloading(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onDownloading(apkStatus, percent, packageName, version);
            }
        }

        @Override
        public void onFail(int apkStatus, int percent, String packageName, String version, String err) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onFail(apkStatus, percent, packageName, version, err);
            }
        }

        @Override
        public void onInit(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onInit(apkStatus, percent, packageName, version);
            }
        }

        @Override
        public void onPause(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onPause(apkStatus, percent, packageName, version);
            }
        }

        @Override
        public void onWaiting(int apkStatus, int percent, String packageName, String version) {
            if (mIDownloaderListener != null) {
                mIDownloaderListener.onWaiting(apkStatus, percent, packageName, version);
            }
        }
    }

    private DownloadMgr(Context context){
        // Keeps the application context so the singleton does not hold on to the caller's context;
        // the argument must be non-null.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static DownloadMgr getInstance(Context context) {
        if (sDownloadApkMgr == null) {
            synchronized (LOCK) {
                if (sDownloadApkMgr == null) {
                    sDownloadApkMgr = new DownloadMgr(context);
                }
            }
        }
        return sDownloadApkMgr;
    }

    public void addDownloader(String url, String md5, String packageName, String version, IDownloaderListener listener) {
        //downloader listener
        DownloadListenerWrapper wrapper = null;
        // With a null listener the downloader gets a null wrapper and nothing is recorded in the
        // map.
        if (listener != null) {
            wrapper = new DownloadListenerWrapper(listener);
            mMap.put(listener.hashCode(), wrapper);
        }
        DownloaderMgr.getInstance(mContext).addDownloader(url, md5, packageName, version, wrapper);
    }

    public void cancelDownloader(String url) {
        DownloaderMgr.getInstance(mContext).cancelDownloader(url);
    }

    public void exit() {
        DownloaderMgr.getInstance(mContext).exit();
    }

    public void notifyInstallEvent(String pkgName) {
        DownloaderMgr.getInstance(mContext).notifyInstallEvent(pkgName);
    }

    public void pauseDownloader(String url) {
        DownloaderMgr.getInstance(mContext).pauseDownloader(url);
    }

    public DownloadResult queryDownloaderStatus(String url, String md5) {

        // A missing url or md5 gives null rather than a result, so callers must check for null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return null;
        }

        //先查询本地缓存文件
        DownloadResult downloadResult = null;
        // If the cached file exists, the result is status 105 and 100 percent, and the downloader
        // is not asked.
        if(FileTool.isFileExists(DownloadCacheUtils.getDownloadApkCachedFile(mContext, url))){
            downloadResult = new DownloadResult(105, INSTALL_PERCENT);
        }else{
            // The returned array is read as index 0 the status and index 1 the percent.
            int[] array = DownloaderMgr.getInstance(mContext).queryDownloaderStatus(url, md5);
            downloadResult = new DownloadResult(array[0], array[1]);
        }
        return downloadResult;
    }

    public void removeDownloadListener(IDownloaderListener listener) {
        if (listener == null) {
            return;
        }
        // Removes by the same hashCode used in addDownloader; for a listener that was never added,
        // the wrapper is null and null is passed on.
        DownloadListenerWrapper wrapper = mMap.remove(listener.hashCode());
        DownloaderMgr.getInstance(mContext).removeDownloadListener(wrapper);
    }

    public void setInitConfig(int connectType, boolean debugConfig) {
        // A new ResourceController on each call gives the downloader its file naming and APK
        // folder path.
        DownloaderMgr.getInstance(mContext).setInitConfig(connectType, debugConfig, new ResourceController());
    }

}
