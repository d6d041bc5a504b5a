/*
 * Builds bitmaps from a web view snapshot, from a file, or by shrinking an existing bitmap.
 * snapshot picks a capture method from the concrete class of the wrapped view, either the system
 * WebView or the smtt SDK WebView. It returns null for any other view. compressToTargetSize scales
 * down step by step until the pixel byte count fits a limit.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.syvonix.lib.applet.webview.WebView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapUtils {
    /**
     * 生成图片快照
     *
     * @param finWebView 需要获取图片的webview
     * @param fullPage 是否是长截图
     */
    @Nullable
    public static final Bitmap snapshot(@NotNull WebView finWebView, boolean fullPage) {
        Intrinsics.checkNotNullParameter(finWebView, "$this$snapshot");
        View webView = finWebView.getWebView();
        if (webView instanceof android.webkit.WebView) {
            Bitmap bitmap;
            if (fullPage) {
                android.webkit.WebView webview = (android.webkit.WebView) webView;
                // Full-page height is the content height times the view's scale, truncated, so
                // content height 2000 at scale 1.5 gives a 3000 pixel tall bitmap. RGB_565 keeps
                // two bytes per pixel and drops alpha.
                bitmap = Bitmap.createBitmap(webview.getMeasuredWidth(), (int) (webview.getContentHeight() * webview.getScale()), Bitmap.Config.RGB_565);
                webView.draw(new Canvas(bitmap));
            } else {
                android.webkit.WebView webview = (android.webkit.WebView) webView;
                // The drawing cache is switched on only for the copy and switched off again
                // afterwards.
                webview.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(webview.getDrawingCache());
                webview.setDrawingCacheEnabled(false);
            }
            return bitmap;
        }
        if (webView instanceof com.tencent.smtt.sdk.WebView) {
            Bitmap bitmap;
            if (fullPage) {
                com.tencent.smtt.sdk.WebView webview = (com.tencent.smtt.sdk.WebView) webView;
                bitmap = Bitmap.createBitmap(webview.getMeasuredWidth(), (int) (webview.getContentHeight() * webview.getScale()), Bitmap.Config.RGB_565);
                webview.capturePicture().draw(new Canvas(bitmap));
            } else {
                com.tencent.smtt.sdk.WebView webview = (com.tencent.smtt.sdk.WebView) webView;
                IX5WebViewExtension ext = webview.getX5WebViewExtension();
                // Without the extension, the visible area comes from the drawing cache, as for the
                // system view. With it, the extension paints the visible area into a bitmap of the
                // view's measured size.
                if (ext == null) {
                    webview.setDrawingCacheEnabled(true);
                    bitmap = Bitmap.createBitmap(webview.getDrawingCache());
                    webview.setDrawingCacheEnabled(false);
                } else {
                    bitmap = Bitmap.createBitmap(webview.getMeasuredWidth(), webview.getMeasuredHeight(), Bitmap.Config.RGB_565);
                    ext.snapshotVisible(new Canvas(bitmap), false, false, false, false);
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * 从文件解码Bitmap，文件为空或不存在时返回null
     *
     * @param file 需要解码的图片文件
     * @param opt 解码参数
     */
    @Nullable
    public static final Bitmap decodeFile(@Nullable File file, @Nullable BitmapFactory.Options opt) {
        // BitmapFactory.decodeFile can still return null when the file exists but cannot be
        // decoded.
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath(), opt) : null;
    }

    /**
     * 按比例反复缩小图片，直到字节数不超过target
     */
    @NotNull
    public static final Bitmap compressToTargetSize(@NotNull Bitmap bitmap, int target, float scale) {
        Intrinsics.checkNotNullParameter(bitmap, "$this$compressToTargetSize");
        int size = bitmap.getByteCount();
        if (size <= target) {
            return bitmap;
        }

        float scalePer = scale;
        // A scale outside the open range 0 to 1 would not shrink the image, so it is replaced by
        // 0.75.
        if (scalePer >= 1 || scalePer <= 0) {
            scalePer = 0.75f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scalePer, scalePer);

        Bitmap tempBitmap = bitmap;
        // Each pass scales the previous result, so the byte count falls by about scale squared per
        // pass. With 4,000,000 bytes, target 1,000,000 and scale 0.75, it goes to about 2,250,000,
        // then 1,265,625, then 711,914, and stops after three passes. The input is returned as is
        // only when it already fits.
        while (size > target) {
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(tempBitmap, "Bitmap.createBitmap(bitm\u2026map.height, matrix, true)");
            size = tempBitmap.getByteCount();
        }
        return tempBitmap;
    }
}
