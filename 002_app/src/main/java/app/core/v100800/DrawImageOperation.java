/*
 * Draws a region of a registered image onto a drawing context. draw looks the image up by index in
 * the shared ImageManagerHolder and takes or loads its bitmap. It turns the fractional source
 * fields into pixels using the image's meta size, scales the destination fields through the
 * context, and draws. When no bitmap is available, it passes itself to the holder's load call
 * instead.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

public final class DrawImageOperation extends LoadListener {

    public final int imageIndex;

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float width;
    public final float height;
    public final float scaleX;
    public final float scaleY;

    public DrawImageOperation(String id, String state, int imageIndex, float offsetX, float offsetY,
                              float widthScale, float heightScale, float left, float top,
                              float right, float bottom) {
        super(id, state);
        this.imageIndex = imageIndex;

        // The offset arguments go into scaleX and scaleY, and the scale arguments into width and
        // height; draw multiplies all four by the meta width or height.
        this.scaleX = offsetX;
        this.scaleY = offsetY;
        this.width = widthScale;
        this.height = heightScale;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void draw(DrawContext context) {
        final InstanceHolder2 holder = ImageManagerHolder.INSTANCE;
        final ImageInfo imageInfo = holder.getImageInfo(imageIndex);
        if (imageInfo == null) {
            Log.e("Parser", "drawImage error error,image is null");
            return;
        }
        String imageSrc = imageInfo.src;
        ImageMetaRegistry dataHolder = holder.metaRegistry;
        ImageMeta meta = dataHolder.get(imageSrc);
        Bitmap b = holder.getBitmap(imageInfo);
        // Off the main thread a missing bitmap is loaded in place and the meta lookup is repeated
        // after it; on the main thread the asynchronous path below is used.
        if (b == null && !MainHandler2.isMainThread()) {
            b = holder.loadBitmap(imageInfo);
            meta = dataHolder.get(imageSrc);
        }

        if (b == null) {
            // While the inherited loading flag is set nothing more is requested; otherwise the
            // context offset is recorded before this operation is passed to load as its listener.
            if (this.loading) {
                return;
            }
            this.setPosition(context.offsetX, context.offsetY);
            holder.load(imageInfo, this);
            return;
        }

        // Example: meta width 200 with scaleX 0.25 and width 0.5 gives sx 50 and sWidth 100.
        float sx = meta.width * scaleX;
        float sy = meta.height * scaleY;
        float sWidth = meta.width * width;
        float sHeight = meta.height * height;

        if (context.canvas == null) {
            return;
        }

        if (b.isRecycled()) {
            Log.e("CanvasRendering2D", "drawImage,bitmap is recycle");
            return;
        }
        // A non-positive source size means the whole bitmap width or height.
        if (sWidth <= 0) {
            sWidth = b.getWidth();
        }
        if (sHeight <= 0) {
            sHeight = b.getHeight();
        }

        // right and bottom act as destination width and height, so the rect spans dx to dx +
        // dWidth.
        float dx = context.scale(left);
        float dy = context.scale(top);
        float dWidth = context.scale(right);
        float dHeight = context.scale(bottom);

        // Up to API 28 the source rect is clamped to the bitmap and the destination rect is shrunk to match
        Rect srcRect;
        RectF dstRect;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Example: bitmap width 100, sx -10 and sWidth 120 give srcLeft 0 and srcRight 100,
            // and the destination loses scale(10) at both its left and right ends.
            int srcLeft = sx < 0 ? 0 : (int) sx;
            int srcTop = sy < 0 ? 0 : (int) sy;
            float srcRightEdge = sx + sWidth;
            float srcBottomEdge = sy + sHeight;
            int srcRight = srcRightEdge < b.getWidth() ? (int) srcRightEdge : b.getWidth();
            int srcBottom = srcBottomEdge < b.getHeight() ? (int) srcBottomEdge : b.getHeight();

            float dwRight = dx + dWidth;
            float dhBottom = dy + dHeight;

            float dstLeft = sx < 0 ? dx + Math.abs(context.scale(sx)) : dx;
            float dstTop = sy < 0 ? dy + Math.abs(context.scale(sy)) : dy;
            float dstRight = srcRightEdge > b.getWidth() ?
                    dwRight - context.scale(srcRightEdge - b.getWidth()) : dwRight;
            float dstBottom = srcBottomEdge > b.getHeight() ?
                    dhBottom - context.scale(srcBottomEdge - b.getHeight()) : dhBottom;

            srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
            dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);
        } else {
            // From API 29 the source rect is passed unclamped, with coordinates cut to int.
            srcRect = new Rect(
                    (int) sx,
                    (int) sy,
                    (int) (sx + sWidth),
                    (int) (sy + sHeight));

            dstRect = new RectF(dx,dy,dx + dWidth,dy + dHeight);
        }

        context.drawBitmap(context.toDrawable(b), srcRect, dstRect);
    }
}
