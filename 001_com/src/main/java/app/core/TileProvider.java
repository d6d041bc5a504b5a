/*
 * Supplies map tiles by x, y and zoom. EMPTY_TILE is a shared sentinel built from -1, -1 and null.
 */
package app.core;

import com.amap.api.maps2d.model.Tile;

public interface TileProvider {

    Tile EMPTY_TILE = new Tile(-1, -1, null);

    int getTileWidth();

    int getTileHeight();

    Tile getTile(int x, int y, int zoom);

}
