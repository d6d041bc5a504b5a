package app.core;

import com.amap.api.maps2d.MapView;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.map.IMapView;

/**
 * The map widget's labels: texts on the map view's map (MapTextLayer's form); the callback hears
 * whether each data was taken.
 */
public class LabelLayer {
    public final MapTextLayer texts;
    public IMapView.LabelDataCallback callback;

    public LabelLayer(MapView mapView, HapEngine engine, RenderEventCallback renderCallback) {
        this.texts = new MapTextLayer(mapView.getMap(), renderCallback);
    }

    public void setData(String data) {
        boolean success = texts.setData(data);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void setCallback(IMapView.LabelDataCallback callback) {
        this.callback = callback;
    }

    public void release() {
        texts.release();
    }
}
