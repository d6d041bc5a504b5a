/*
 * Creates rounded image views and loads ad images. loadImage moves to an IO thread and makes sure
 * the image file exists in the material cache, downloading it if it does not. It then decodes the
 * file through FileLoader at the requested size and reports to an IImageListener. Bitmaps are
 * delivered on the main thread, while failures are reported on the thread where they occur. The
 * single instance is built lazily in getInstance.
 */
package com.ixtavio.mobad.nativead.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.media.MaterialCacheUtils;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.downloader.FileLoader;
import com.ixtavio.mobad.odownloader.DownloadTool;
import com.ixtavio.mobad.odownloader.impl.DownloadUtils;

import java.io.File;

public class NativeImageUtils {

    private static final String TAG = "NativeImageUtils";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static NativeImageUtils sInstance;

    /**
     * 下载缓存能力提供方对象
     */
    private IBitmapCache mBitmapCache;

    private NativeImageUtils(){
        // Adapter that sends every decode request on to the FileLoader singleton.
        mBitmapCache = new IBitmapCache() {

            @Override
            public void decode(String url, String sha1, int reqWidth, int reqHeight, Callback l) {
                FileLoader.getInstance().decode(url, sha1, reqWidth, reqHeight, l);
            }

            @Override
            public void decodeFromFile(String url, String filePath, int reqWidth, int reqHeight,  Callback l) {
                FileLoader.getInstance().decodeFromFile(url, filePath, reqWidth, reqHeight, l);
            }

            @Override
            public void decode(String url, String sha1, Callback l) {
                FileLoader.getInstance().decode(url, sha1, l);
            }

            @Override
            public void decodeFromFile(String url, String filePath, Callback l) {
                FileLoader.getInstance().decodeFromFile(url, filePath, l);
            }
        };
    }

    /**
     * Runs on the calling thread and blocks until the download returns. It only checks whether the
     * file exists, and the download result is logged rather than returned, so decoding follows
     * either way.
     */
    private void downloadImageIfNeed(Context context, String url) {
        String filePath = MaterialCacheUtils.getFileSavePathByUrl(context, url);
        File materialFile = new File(filePath);
        LogTool.dArray(TAG, "downloadImageIfNeed() url=", url, ", filePath=", filePath, ", file=", materialFile);
        if (!materialFile.exists()) {
            LogTool.dArray(TAG, "downloadImageIfNeed() response=",
                    DownloadTool.download(context, DownloadUtils.createDownloadRequest(url, filePath)));
        }
    }

    public static NativeImageUtils getInstance() {
        if (sInstance == null) {
            synchronized (NativeImageUtils.class) {
                if (sInstance == null) {
                    sInstance = new NativeImageUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when context is null or the view constructor throws, so callers must handle a
     * null view.
     */
    public ImageView createImageView(Context context, float radius){
        ImageView imageView = null;
        try {
            if(context != null) {
                imageView = new NormalRoundImageView(context, radius);
            }

        } catch (Exception e) {
            LogTool.w(TAG, "createImageView() fail", e);
        }
        return imageView;
    }

    public void loadImage(final Context context, final String imageUrl, final int widthInPx, final int heightInPx, final IImageListener listener) {
        // A null or empty URL fails at once with status 2 on the caller's thread, without starting
        // the IO task.
        if(TextUtils.isEmpty(imageUrl)) {
            IImageListener.onFail(listener, 2);
            return;
        }
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                downloadImageIfNeed(context, imageUrl);
                IBitmapCache.Callback callback = new IBitmapCache.Callback() {
                    @Override
                    public void onResult(final int statusCode, final Bitmap bitmap) {
                        if(IImageListener.isInterrupt(listener)) {
                            return;
                        }
                        // Status 0 and 1 both try to deliver the bitmap. For 1 the listener first
                        // gets onFail(1) on this thread and may then also get onSuccess on the
                        // main thread. Any other status only yields onFail.
                        if(statusCode == 0 || statusCode == 1) {
                            if (statusCode == 1) {
                                IImageListener.onFail(listener, statusCode);
                            }
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the listener may be interrupted
                                    // between the post and this run.
                                    if(IImageListener.isInterrupt(listener)) {
                                        return;
                                    }
                                    // A null or recycled bitmap ends here with neither onSuccess
                                    // nor onFail.
                                    if(bitmap != null && !bitmap.isRecycled()) {
                                        IImageListener.onSuccess(listener, bitmap);
                                    }
                                }
                            });
                        } else {
                            IImageListener.onFail(listener, statusCode);
                        }
                    }
                };
                mBitmapCache.decode(imageUrl, "", widthInPx, heightInPx, callback);
            }
        });
    }



    /**
     * Views of any other type are left unchanged.
     */
    public void setBorderRadius(View view, float borderRadius){
        if (view instanceof NormalRoundImageView) {
            ((NormalRoundImageView) view).setBorderRadius(borderRadius);
        }
    }



    /**
     * The static helpers accept a null listener and then do nothing; for a null listener
     * isInterrupt returns false.
     */
    public static abstract class IImageListener {

        public static void onSuccess(IImageListener listener, Bitmap bmp) {
            if(listener != null) {
                listener.onSuccess(bmp);
            }
        }

        public static void onFail(IImageListener listener, int statusCode) {
            if(listener != null) {
                listener.onFail(statusCode);
            }
        }

        public static boolean isInterrupt(IImageListener listener) {
            if(listener == null) {
                return false;
            }
            return listener.isInterrupt();
        }

        /**
         * 此方法回调一定在主线程中
         * @param result
         */
        public abstract void onSuccess(Bitmap result);

        /**
         * Unlike onSuccess, this is not moved to the main thread. It runs on the loadImage
         * caller's thread for an empty URL, and otherwise on the thread that delivers the decode
         * result.
         */
        public abstract void onFail(int statusCode);

        public abstract boolean isInterrupt();
    }

}
