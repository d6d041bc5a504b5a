package org.brivirel.widgets.map;

/**
 * The map view a map provider creates for the map widget (MapProvider.createMapView).
 */
public interface b {
}
