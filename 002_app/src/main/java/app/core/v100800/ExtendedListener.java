package app.core.v100800;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Extends KMappedMarker and adds no members.
 */
public interface ExtendedListener extends KMappedMarker {
	
	
}
