package app.core.v100800;

/**
 * Extends MappedMarker and adds no members.
 */
public interface ExtendedListener extends MappedMarker {
	
	
}
