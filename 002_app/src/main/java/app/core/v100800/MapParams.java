/*
 * Params type built from a map that is passed unchanged to BaseParams.
 */
package app.core.v100800;

import java.util.Map;

public final class MapParams extends BaseParams {
    public MapParams(Map map) {
        super(map);
    }
}
