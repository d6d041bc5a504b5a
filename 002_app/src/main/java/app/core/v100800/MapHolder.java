/*
 * Wraps one untyped HashMap that callers read and write directly.
 */
package app.core.v100800;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap entries = new HashMap();
}
