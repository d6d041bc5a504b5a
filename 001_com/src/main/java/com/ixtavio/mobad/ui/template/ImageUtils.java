/*
 * Loads bitmaps through an IBitmapCache and hands them over on the main thread, either to a
 * caller's ILoadResult or straight onto an ImageView or a ViewGroup background. The two
 * view-setting methods tag the view with the file path before asking the cache. They apply a
 * result only if the tag still equals that path, so a view rebound to another path is not
 * overwritten by a late result. Every bitmap path runs through decodeBitmapInter. It checks an
 * optional ILoadCondition when the cache calls back and again on the main thread, and it reports
 * any non-zero result code to the ActionListener. decodeDrawableFromResource makes a similar hop
 * for a resource id, going from the IO pool to the main thread.
 */
package com.ixtavio.mobad.ui.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;

public class ImageUtils {
    /**
     * Polled to cancel a load: returning true drops the result before it is delivered, and no
     * failure is reported.
     */
    public interface ILoadCondition {
        boolean isInterrupt();
    }

    public interface ILoadResult {
        void onSuccess(Bitmap bitmap);
    }

    public interface ILoadAssetsResult {
        void onSuccess(Drawable drawable);
    }

    /**
     * Does nothing if filePath is empty or the cache or container is null; height and widthx are
     * boxed here, so the cache is always asked through its overload that takes both sizes.
     */
    public static final void decodeAndSetBackgroundDrawable(final String filePath, final String width, final int height, final int widthx,final IBitmapCache bitmapCache, final ViewGroup container, final IAdTemplate.ActionListener actionListener, ILoadCondition loadCondition) {
        if (!TextUtils.isEmpty(filePath) && bitmapCache != null && container != null) {
            // Replaces any earlier tag, so only the most recent request for this container can
            // still match in the callback.
            container.setTag(filePath);
            decodeBitmapInter(filePath, width, Integer.valueOf(height), Integer.valueOf(widthx), bitmapCache, actionListener, new ILoadResult() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Object tmp = container.getTag();
                    if (tmp instanceof String) {
                        String tmpFilePath = (String) tmp;
                        // Example: the container asked for "a.png" and then "b.png"; when the
                        // bitmap for a.png arrives the tag is "b.png", so it is skipped.
                        if (!TextUtils.isEmpty(tmpFilePath) && tmpFilePath.equals(filePath)) {
                            BitmapDrawable bitmapDrawable = ViewUtils.bitmapToDrawable(container.getContext(), bitmap);
                            // A null drawable leaves the current background in place.
                            if (bitmapDrawable != null) {
                                ViewUtils.setBackgroundDrawable(container, bitmapDrawable);
                            }
                        }
                    }
                }
            }, loadCondition);
        }
    }

    /**
     * Same tag-guarded flow as the background variant, but the view is also made VISIBLE on
     * success, so callers may keep it hidden until the image is set.
     */
    public static final void decodeAndSetBitmap(final String filePath, final String width, final int height, final int widthx, final IBitmapCache bitmapCache, final ImageView imageView, final IAdTemplate.ActionListener actionListener, ILoadCondition loadCondition) {
        if (!TextUtils.isEmpty(filePath) && bitmapCache != null && imageView != null) {
            imageView.setTag(filePath);
            decodeBitmapInter(filePath, width, Integer.valueOf(height), Integer.valueOf(widthx), bitmapCache, actionListener, new ILoadResult() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Object tmp = imageView.getTag();
                    if (tmp instanceof String) {
                        String tmpFilePath = (String) tmp;
                        if (!TextUtils.isEmpty(tmpFilePath) && tmpFilePath.equals(filePath)) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, loadCondition);
        }
    }

    /**
     * Null sizes make decodeBitmapInter use the decodeFromFile overload that takes only the path
     * and width.
     */
    public static final void decodeBitmap(String filePath, String width, IBitmapCache bitmapCache, IAdTemplate.ActionListener actionListener, ILoadResult iLoadResult, ILoadCondition loadCondition) {
        decodeBitmapInter(filePath, width, null, null, bitmapCache, actionListener, iLoadResult, loadCondition);
    }

    /**
     * The int arguments autobox to non-null Integers, so this always takes the overload with
     * height and widthx.
     */
    public static final void decodeBitmap(String filePath, String width, int height, int widthx, IBitmapCache bitmapCache, IAdTemplate.ActionListener actionListener, ILoadResult iLoadResult, ILoadCondition loadCondition) {
        decodeBitmapInter(filePath, width, height, widthx, bitmapCache, actionListener, iLoadResult, loadCondition);
    }


    /**
     * No-op when filePath is empty or the cache is null; iLoadResult is called without a null
     * check, so it must be non-null whenever a usable bitmap can arrive.
     */
    private static final void decodeBitmapInter(final String filePath, final String width, final Integer height,final Integer widthx, final IBitmapCache bitmapCache, final IAdTemplate.ActionListener actionListener, final ILoadResult iLoadResult, final ILoadCondition loadCondition) {
        if (!TextUtils.isEmpty(filePath) && (bitmapCache != null)) {
            IBitmapCache.Callback callback = new IBitmapCache.Callback() {
                @Override
                public void onResult(final int result, final Bitmap bitmap) {
                    // Runs on whichever thread the cache calls back on; an interrupted condition
                    // discards the result entirely.
                    if (null == loadCondition || !loadCondition.isInterrupt()) {
                        // 0 和 1 时仍尝试展示图片，1 时同时上报失败
                        if (result != 0 && result != 1) {
                            if (actionListener != null) {
                                actionListener.onDecodeBitmapFailed(result);
                            }
                        } else {
                            if (result == 1) {
                                if (actionListener != null) {
                                    actionListener.onDecodeBitmapFailed(result);
                                }
                            }

                            // Posted to the main thread because onSuccess implementations touch
                            // views.
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the condition may change between
                                    // posting and running.
                                    if (loadCondition == null || !loadCondition.isInterrupt()) {
                                        // Null or recycled bitmaps are dropped silently, so result
                                        // 0 does not guarantee onSuccess is called.
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            iLoadResult.onSuccess(bitmap);
                                        }

                                    }
                                }
                            });
                        }
                    }
                }
            };
            // If either size is null, the shorter overload is used.
            if (height == null || widthx == null) {
                bitmapCache.decodeFromFile(filePath, width, callback);
            } else {
                bitmapCache.decodeFromFile(filePath, width, height, widthx,  callback);
            }
        }
    }

    /**
     * Does nothing for resId 0 or a null context; the condition is checked on the IO thread before
     * the drawable is loaded.
     */
    public static final void decodeDrawableFromResource(final Context context, final int resId, final ILoadAssetsResult listener, final ILoadCondition loadCondition) {
        if (resId != 0 && context != null) {
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    if (null == loadCondition || !loadCondition.isInterrupt()) {
                        final Drawable bmp;
                        bmp = Utils.getDrawable(context, resId);
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the bitmap path, the condition is not rechecked here, and
                                // the drawable is passed on without a null check.
                                listener.onSuccess(bmp);
                            }
                        });
                    }
                }
            });

        }
    }

}
