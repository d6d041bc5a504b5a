/*
 * Answers map capability queries and builds map views by reflection from the class LocalStatistics
 * names. It passes the bridge manager, and optionally a render-event callback, to that class's
 * constructor. It reports no support and ignores key changes.
 */
package app.core;

import org.brivirel.bridge.HybridManager;
import org.brivirel.common.utils.ReflectUtils;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.widgets.map.IMapView;

/**
 * MapProvider用于获取MapView组件的上层接口。
 */
public class MapProvider implements MapProviderApi {
    public boolean loaded = false;

    public MapProvider() {
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getKey(String vendor) {
        // Only the "baidu" vendor gets a key string; every other vendor gets an empty string, and
        // a null vendor throws NullPointerException from the string switch.
        String key = "";
        switch (vendor) {
            case "baidu":
                key = "YOUR_BAIDU_MAP_KEY";
                break;
            default:
                break;
        }
        return key;
    }

    @Override
    public void setKey(String key) {
        // nop
    }

    @Override
    public IMapView createMapView(HybridManager manager) {
        return (IMapView) ReflectUtils.createInstance(
                LocalStatistics.getMapViewClass(),
                new Class[]{HybridManager.class},
                new Object[]{manager});
    }

    @Override
    public IMapView createMapViewWithCallback(HybridManager manager, RenderEventCallback renderEventCallback) {
        return (IMapView) ReflectUtils.createInstance(
                LocalStatistics.getMapViewClass(),
                new Class[]{HybridManager.class, RenderEventCallback.class},
                new Object[]{manager, renderEventCallback});
    }
}
