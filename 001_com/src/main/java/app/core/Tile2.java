/*
 * Holds one image tile: a source rectangle and scale to load from, a destination rectangle to draw
 * into, an optional BitmapHolder, and a state bitfield. Tiles and holders are pooled. obtain takes
 * a tile from the pool or creates one, loadFrom fills the holder through a TileLoader, draw scales
 * the bitmap into the destination, and recycle gives back the bitmap and holder and returns the
 * tile to the pool. The low two state bits track pending versus set and the next two track ready
 * versus empty, and each group is rewritten without touching the other.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.util.Pools;

import org.brivirel.common.utils.BitmapUtils;

/**
 * Decouple tile data and it's presentation.
 */
public class Tile2 {
    public static final String TAG = "Tile";
    public static final int FLAG_NONE = 0;
    public static final int FLAG_PENDING = 1 << 1;
    /**
     * MASK_STATE covers bits 0 and 1, which hold FLAG_NONE or FLAG_PENDING, and
     * MASK_READY_OR_EMPTY covers bits 2 and 3. MASK_ALL is therefore 15, which also serves as the
     * capacity of both pools.
     */
    public static final int MASK_STATE = 0x3;
    public static final int FLAG_READY = 1 << 2;
    public static final int FLAG_EMPTY = 1 << 3;
    public static final int MASK_READY_OR_EMPTY = FLAG_READY | FLAG_EMPTY;
    public static final int MASK_ALL = MASK_STATE | MASK_READY_OR_EMPTY;
    public static final Pools.SynchronizedPool<Tile2> pool = new Pools.SynchronizedPool<>(MASK_ALL);
    public static Paint sharedPaint;
    public int index = -1;
    public BitmapHolder bitmapHolder;
    public int state;

    public Rect sourceRect = new Rect();
    public RectF destRect = new RectF();
    public int scale;

    /**
     * A reference to {@link Paint}.
     *
     * @return a reference to {@link Paint}.
     */
    public static Paint obtainPaint() {
        if (sharedPaint == null) {
            sharedPaint = new Paint();
        }
        return sharedPaint;
    }

    /**
     * 获取{@link Tile2}对象.
     *
     * @return 对象池中的对象,没有时为新建的{@link Tile2}对象.
     */
    public static Tile2 obtain() {
        Tile2 t = pool.acquire();
        if (t == null) {
            t = new Tile2();
        }
        return t;
    }

    /**
     * 从{@link TileLoader}中加载.
     *
     * @param loader {@link TileLoader}.
     * @return 如果加载后有可用的位图则返回{@code true}.
     */
    public boolean loadFrom(TileLoader loader) {
        if (loader != null) {
            // A null loader keeps whatever holder the tile already has, and the state is still
            // refreshed from that holder.
            bitmapHolder = loader.load(sourceRect, scale);
        }
        refreshState();
        return hasBitmap();
    }

    /**
     * 绘制自身.
     *
     * @param canvas 画布.
     * @param paint  画笔.
     * @return 如果有合适的数据来源则返回{@code true}.
     */
    public boolean draw(Canvas canvas, Paint paint) {
        if (hasBitmap()) {
            Paint usePaint = (paint != null) ? paint : obtainPaint();
            // The drawn size scales the destination by the bitmap-to-source ratio times scale. A
            // 100-wide destination, 256-wide bitmap, scale 2 and 512-wide source give 100 * 256 *
            // 2 / 512 = 50, so the bitmap fills half the destination width.
            float width = destRect.width() * bitmapHolder.width * scale / sourceRect.width();
            float height = destRect.height() * bitmapHolder.height * scale / sourceRect.height();
            RectF destRectF = BitmapHolder.sharedDestRect();
            destRectF.set(
                    destRect.left, destRect.top,
                    destRect.left + width, destRect.top + height);
            Rect srcRect = BitmapHolder.sharedSrcRect();
            srcRect.set(0, 0,
                    bitmapHolder.width,
                    bitmapHolder.height);
            // The shared static rectangles passed here are the same objects set just above, so
            // each draw reuses them instead of allocating new ones.
            canvas.drawBitmap(
                    bitmapHolder.bitmap,
                    BitmapHolder.sharedSrcRect(),
                    BitmapHolder.sharedDestRect(),
                    usePaint);
            return true;
        }
        return false;
    }

    /**
     * 获取id.
     *
     * @return 如果有分配的id则返回该值,否则为{@code -1}.
     */
    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Rect getSourceRect() {
        return sourceRect;
    }

    public void setDestRect(RectF destRect) {
        this.destRect.set(destRect);
        // Setting a destination resets the pending bits to FLAG_NONE and leaves the ready and
        // empty bits alone.
        updateState(true);
    }

    public void setSource(Rect sourceRect, int scale) {
        this.sourceRect.set(sourceRect);
        this.scale = scale;
    }

    public boolean isPending() {
        // Pending is tested as the state bits equalling FLAG_PENDING, which updateState(false) sets.
        return (state & MASK_STATE) == FLAG_PENDING;
    }

    public final boolean hasBitmap() {
        return this.bitmapHolder != null && BitmapUtils.isValidate(bitmapHolder.bitmap);
    }

    /**
     * 释放资源.
     */
    public void recycle() {
        if (bitmapHolder != null) {
            bitmapHolder.recycle();
            bitmapHolder = null;
        }
        // Once the holder is dropped, the state becomes pending plus empty and the index returns
        // to unassigned. Releasing a tile that is already in the pool makes the androidx pool
        // throw IllegalStateException, so each obtained tile is recycled once.
        updateState(false);
        refreshState();
        index = -1;
        pool.release(this);
    }

    /**
     * 更新自身状态.
     *
     * @param ready 如果为{@code true}则置为{@link #FLAG_NONE},否则置为{@link #FLAG_PENDING}.
     */
    public final void updateState(boolean ready) {
        state &= ~MASK_STATE;
        if (ready) {
            state |= FLAG_NONE;
        } else {
            state |= FLAG_PENDING;
        }
    }

    public final void refreshState() {
        state &= ~MASK_READY_OR_EMPTY;
        if (hasBitmap()) {
            state |= FLAG_READY;
        } else {
            state |= FLAG_EMPTY;
        }
    }

    public static class BitmapHolder {
        public static final Rect srcRectCache = new Rect();
        public static final RectF destRectCache = new RectF();
        public static final Pools.SynchronizedPool<BitmapHolder> pool = new Pools.SynchronizedPool<>(MASK_ALL);
        public int width;
        public int height;
        public Bitmap bitmap;

        public static RectF sharedDestRect() {
            return destRectCache;
        }

        public static Rect sharedSrcRect() {
            return srcRectCache;
        }

        public static BitmapHolder obtain() {
            BitmapHolder t = pool.acquire();
            if (t == null) {
                t = new BitmapHolder();
            }
            return t;
        }

        public void recycle() {
            // Only a valid bitmap goes back to BitmapPool and is cleared. Width and height are
            // kept, so a reused holder carries stale sizes until they are set again.
            if (BitmapUtils.isValidate(bitmap)) {
                BitmapPool.getInstance().release(bitmap);
                bitmap = null;
            }
            pool.release(this);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

}
