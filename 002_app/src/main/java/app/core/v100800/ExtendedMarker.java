/*
 * Interface extending BaseMarker that declares no members of its own.
 */
package app.core.v100800;

import app.core.BaseMarker;

public interface ExtendedMarker extends BaseMarker {
}
