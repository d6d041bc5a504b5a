/*
 * Draws one bitmap, looked up by key, at a scaled offset on a draw context, or starts a reload
 * when the bitmap is missing. draw first reads the shared bitmapAdjustManager of
 * InstanceHolder2.DEFAULT and drops an entry that has been recycled. Off the main thread it then
 * decodes synchronously from the registered ImageSource. If there is still no bitmap and loading
 * is false, it binds this action to the host and canvas. It then either reports the outcome at
 * once or queues an ImageRecoverTask on the IO executor, passing this action to the task.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import org.brivirel.common.executors.IoExecutors;

public final class BitmapDrawAction extends DrawAction {
    /**
     * Lookup key used by both the adjust manager and the imageSources map.
     */
    public final String key;
    /**
     * Config used by the asynchronous reload path; the synchronous path uses
     * InstanceHolder2.DEFAULT instead.
     */
    public final DefaultConfig loader;
    public final float offsetX;
    public final float offsetY;

    public BitmapDrawAction(String ownerId, String actionId, String key, float offsetX, float offsetY, DefaultConfig loader) {
        super(ownerId, actionId);
        this.key = key;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.loader = loader;
    }

    @Override // app.core.v100800.DrawAction
    public final void draw(DrawContext drawContext) {
        DefaultConfig defaultConfig = InstanceHolder2.DEFAULT;
        BitmapAdjustManager bitmapAdjustManager = defaultConfig.bitmapAdjustManager;
        String str = this.key;
        AdjustedBitmap adjusted = bitmapAdjustManager.get(str);
        AdjustedBitmap current = defaultConfig.bitmapAdjustManager.get(str);
        Bitmap bitmap = null;
        // A recycled entry is removed so later lookups treat the key as absent and never hand back
        // a recycled bitmap.
        if (current != null && current.isRecycled()) {
            defaultConfig.bitmapAdjustManager.entries.remove(str);
        } else if (current != null) {
            bitmap = current.getBitmap();
        }
        // Only worker threads decode synchronously; on the main thread a miss falls through to the
        // asynchronous path below.
        if (bitmap == null && !ThreadUtils.isMainThread()) {
            if (ThreadUtils.isMainThread()) {
                throw new RuntimeException("cannot recoverImageData in MainThread!");
            }
            AdjustedBitmap recovered = bitmapAdjustManager.get(str);
            if (recovered == null || recovered.isRecycled()) {
                ImageSource source = (ImageSource) defaultConfig.imageSources.get(str);
                if (source != null) {
                    String path = source.path;
                    if (!TextUtils.isEmpty(path)) {
                        int width = source.width;
                        int height = source.height;
                        // Arguments are passed in the order width, key, height, path.
                        bitmap = defaultConfig.loadBitmap(width, str, height, path);
                    }
                }
            } else {
                bitmap = recovered.getBitmap();
            }
            // Re-read after loading so the scale factors below come from the current entry for
            // this key.
            adjusted = bitmapAdjustManager.get(str);
        }
        if (bitmap != null) {
            // Offsets are scaled by the entry's factors before pixel conversion; e.g. offsetX 10
            // with scaleX 0.5 gives 5 before toPixel. The destination rect keeps the bitmap's own
            // size passed through the context scale, and width and height are truncated to int.
            float scaledX = this.offsetX * adjusted.scaleX;
            float scaledY = this.offsetY * adjusted.scaleY;
            float left = drawContext.toPixel(scaledX);
            float top = drawContext.toPixel(scaledY);
            Scale scale = drawContext.getScale();
            int width = bitmap.getWidth();
            int scaledWidth = (int) scale.apply(width);
            Scale scale2 = drawContext.getScale();
            int height = bitmap.getHeight();
            drawContext.drawBitmap(drawContext.prepareBitmap(bitmap), null, new RectF(left, top, scaledWidth + left, ((int) scale2.apply(height)) + top));
        } else if (this.loading) {
        } else {
            // Reached only with no bitmap and loading false, so no second task is queued while a
            // load is in progress.
            bindTarget(drawContext.hostId, drawContext.canvasId);
            String loadKey = this.key;
            DefaultConfig config = this.loader;
            AdjustedBitmap cached = config.bitmapAdjustManager.get(loadKey);
            // A live entry already exists, so the load completes at once without queuing any work.
            if (cached != null && !cached.isRecycled()) {
                cached.getBitmap();
                onLoaded();
                return;
            }
            ImageSource imageSource = (ImageSource) config.imageSources.get(loadKey);
            // A missing source or an empty path cannot be loaded, so failure is reported
            // immediately.
            if (imageSource == null) {
                onLoadFailed();
                return;
            }
            String sourcePath = imageSource.path;
            if (TextUtils.isEmpty(sourcePath)) {
                onLoadFailed();
                return;
            }
            int sourceWidth = imageSource.width;
            int sourceHeight = imageSource.height;
            int executorState = ExecutorHolder.STATE;
            IoExecutors.ioExecutor.execute(new ImageRecoverTask(config, loadKey, sourceWidth, sourceHeight, sourcePath, this));
        }
    }
}
