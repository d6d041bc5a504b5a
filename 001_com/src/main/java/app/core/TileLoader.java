package app.core;

import android.graphics.Rect;

/**
 * Loads the bitmap of a tile of the large-image view: the source region at the given sample
 * scale, or null when none can be had.
 */
public interface TileLoader {
    Tile2.BitmapHolder load(Rect sourceRect, int scale);
}
