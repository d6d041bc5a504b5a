package app.core;

import org.brivirel.webviewapp.component.map.BaiduMapProxy;
import org.brivirel.webviewapp.component.map.MapController;
import org.brivirel.webviewapp.component.map.MapProxy;

/**
 * The "webmap" provider a web app's activity installs: it makes the AMap-backed map behind each
 * map component of the app's pages.
 */
public class WebMapProvider {

    public MapProxy createMapProxy(HybridHost host) {
        return new BaiduMapProxy(host);
    }

    /** The map of the web geolocation screens (openLocation, chooseLocation). */
    public MapController createMapController(HybridHost host) {
        return new MapController(host);
    }

    /** The map SDK ships inside the app, so the provider is ready once it is installed. */
    public boolean isReady() {
        return true;
    }

    /** Maps are torn down with their component; no listener is kept past destroy. */
    public boolean useCompatibleStrategy() {
        return false;
    }
}
