package app.core;

import org.brivirel.bridge.HybridManager;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.widgets.map.IMapView;

/**
 * The "map" provider: whether a map is offered, the vendor's key and the map views it creates.
 */
public interface MapProviderApi {
    boolean isSupported();

    String getKey(String vendor);

    void setKey(String key);

    IMapView createMapView(HybridManager manager);

    IMapView createMapViewWithCallback(HybridManager manager, RenderEventCallback renderEventCallback);
}
