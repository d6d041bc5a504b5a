package app.core;

import android.util.Log;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.map.Map;

/**
 * system.map's handle on one n-map of the page: createMapContext makes it with the component's id,
 * and the map actions reach the component it is bound to.
 */
public class MapContext implements InstanceManager.IInstance {
    public static final String FEATURE_NAME = "system.map";
    public static final String TAG = "MapContext";
    public Map map;
    public String componentId;

    public MapContext(String componentId) {
        this.componentId = componentId;
    }

    /** Binds the page's component of this id; a failed bind is logged and keeps the earlier one. */
    public void bind(Request request) {
        NativeInterface nativeInterface = request == null ? null : request.getNativeInterface();
        if (!(nativeInterface instanceof HybridNativeInterface)) {
            Log.e(TAG, "bind: no web page to bind to.");
            return;
        }
        PageManager pageManager = ((HybridNativeInterface) nativeInterface).getPageManager();
        NativeComponent nativeComponent = pageManager == null ? null : pageManager.getComponent(componentId);
        if (nativeComponent instanceof Map) {
            map = (Map) nativeComponent;
        } else {
            Log.e(TAG, "nativeComponent is not instance Map.");
        }
    }

    public Map getMap() {
        return map;
    }

    @Override
    public String getFeatureName() {
        return FEATURE_NAME;
    }

    @Override
    public void release() {
        map = null;
        componentId = null;
    }
}
