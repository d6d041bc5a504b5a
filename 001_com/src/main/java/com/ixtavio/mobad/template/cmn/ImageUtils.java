/*
 * Decodes an image through an IBitmapCache and hands the outcome to one of two listener types by
 * way of MainHandler. Each public decodeBitmap overload leads into one of two private
 * decodeBitmapInter methods. Those methods reject an empty url or a missing cache at once;
 * otherwise they pass an IBitmapCache.Callback to decodeFromFile, with or without a target width
 * and height. The callback treats code 0 as success, code 1 as a failure that carries a bitmap,
 * and any other code as a plain failure. An optional ILoadCondition is polled before and after
 * each hand-off, so a caller can silence a result.
 */
package com.ixtavio.mobad.template.cmn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;

/**
 * 获取图片工具
 *
 */
public class ImageUtils {
    /**
     * Error code used for an empty url, a null cache, or a result whose bitmap is null or
     * recycled.
     */
    public static final int NULL_DATA_EXCEPTION = -1000;

    /**
     * Listener for the overloads that drop the bitmap on failure; onFail receives either
     * NULL_DATA_EXCEPTION or the cache's own error code.
     */
    public interface ILoadResult {
        void onSuccess(Bitmap bitmap);

        void onFail(int errorCode);
    }

    public static final void decodeBitmap(String url, String str, IBitmapCache iBitmapCache, ILoadResult iLoadResult, final ILoadCondition iLoadCondition) {
        decodeBitmapInter(url, str, null, null, iBitmapCache, iLoadResult, iLoadCondition);
    }

    /**
     * The two ints are boxed to non-null Integers, so this overload always takes the sized
     * decodeFromFile path.
     */
    public static final void decodeBitmap(String url, String str, int i, int i2, IBitmapCache iBitmapCache, ILoadResult iLoadResult, ILoadCondition iLoadCondition) {
        decodeBitmapInter(url, str, i, i2, iBitmapCache, iLoadResult, iLoadCondition);
    }

    /**
     * Shared by both ILoadResult overloads; a null num or num2 selects the unsized decode.
     */
    private static final void decodeBitmapInter(String url, String str, Integer num, Integer num2, IBitmapCache iBitmapCache, final ILoadResult iLoadResult, final ILoadCondition iLoadCondition) {
        // Fails synchronously on the caller's thread before any cache call, so the listener can be
        // called from inside decodeBitmap itself.
        if (TextUtils.isEmpty(url) || iBitmapCache == null) {
            iLoadResult.onFail(NULL_DATA_EXCEPTION);
            return;
        }

        IBitmapCache.Callback cb = new IBitmapCache.Callback() {

            @Override
            public void onResult(final int errorCode, final Bitmap bitmap) {

                // The first interrupt check skips posting anything when the condition already
                // reports an interrupt.
                if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                    return;
                }
                // 0 表示成功，1 表示带图片的失败
                if(errorCode == 0 || errorCode == 1){
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 reports onFail(1) before the interrupt check, and the bitmap
                            // check below still runs, so one result can reach the listener as
                            // onFail(1) followed by onSuccess or by onFail(NULL_DATA_EXCEPTION).
                            if (errorCode == 1) {
                                iLoadResult.onFail(errorCode);
                            }
                            // Checked again on the posted side, since the condition can change
                            // between posting and running.
                            if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                                return;
                            }
                            // A recycled bitmap counts as missing and yields NULL_DATA_EXCEPTION
                            // instead of a bitmap that cannot be drawn.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                iLoadResult.onSuccess(bitmap);
                            } else {
                                iLoadResult.onFail(NULL_DATA_EXCEPTION);
                            }
                        }
                    });
                    return;
                }else{
                    // Any code other than 0 or 1 is forwarded unchanged as the failure code.
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                                return;
                            }
                            iLoadResult.onFail(errorCode);
                        }
                    });
                }

            }
        };
        if (num != null && num2 != null) {
            iBitmapCache.decodeFromFile(url, str, num.intValue(), num2.intValue(), cb);
        } else {
            iBitmapCache.decodeFromFile(url, str, cb);
        }
    }

    /**
     * Listener for the overloads that keep the bitmap on a code 1 failure; every other failure
     * passes null for the bitmap.
     */
    public interface ILoadBitmapResult {
        void onSuccess(Bitmap bitmap);

        void onFail(int errorCode, Bitmap bitmap);
    }

    /**
     * Polled on both sides of the hand-off; returning true drops the result with no listener call.
     */
    public interface ILoadCondition {
        boolean isInterrupt();
    }

    public static final void decodeBitmap(String url, String str, IBitmapCache iBitmapCache, ILoadBitmapResult iLoadBitmapResult, final ILoadCondition iLoadCondition) {
        decodeBitmapInter(url, str, null, null, iBitmapCache, iLoadBitmapResult, iLoadCondition);
    }

    public static final void decodeBitmap(String url, String str, int i, int i2, IBitmapCache iBitmapCache, ILoadBitmapResult iLoadBitmapResult, ILoadCondition iLoadCondition) {
        decodeBitmapInter(url, str, i, i2, iBitmapCache, iLoadBitmapResult, iLoadCondition);
    }

    /**
     * Same flow as the ILoadResult variant, except that each result reaches the listener at most
     * once.
     */
    private static final void decodeBitmapInter(String url, String str, Integer num, Integer num2, IBitmapCache iBitmapCache, final ILoadBitmapResult iLoadBitmapResult, final ILoadCondition iLoadCondition) {
        if (TextUtils.isEmpty(url) || iBitmapCache == null) {
            iLoadBitmapResult.onFail(NULL_DATA_EXCEPTION, null);
            return;
        }

        IBitmapCache.Callback cb = new IBitmapCache.Callback() {

            @Override
            public void onResult(final int errorCode, final Bitmap bitmap) {

                if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                    return;
                }
                // 0 表示成功，1 表示带图片的失败
                if(errorCode == 0 || errorCode == 1){
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                                return;
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Code 1 with a usable bitmap becomes onFail(1, bitmap), so the
                                // listener receives the image together with the failure code.
                                if (errorCode == 1) {
                                    iLoadBitmapResult.onFail(errorCode, bitmap);
                                }else{
                                    iLoadBitmapResult.onSuccess(bitmap);
                                }
                            } else {
                                iLoadBitmapResult.onFail(NULL_DATA_EXCEPTION, null);
                            }
                        }
                    });
                    return;
                }else{
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iLoadCondition != null && iLoadCondition.isInterrupt()) {
                                return;
                            }
                            iLoadBitmapResult.onFail(errorCode, null);
                        }
                    });
                }
            }
        };
        // The boxed ints from the sized overloads are never null, so only the five-argument
        // overloads reach the unsized decode.
        if (num != null && num2 != null) {
            iBitmapCache.decodeFromFile(url, str, num.intValue(), num2.intValue(), cb);
        } else {
            iBitmapCache.decodeFromFile(url, str, cb);
        }
    }
}
