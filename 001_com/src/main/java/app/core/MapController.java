package app.core;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.interfaces.IUiSettings;

/**
 * The 2D map that {@link ScaleView} draws its scale bar over (AMap map2d's map view, which the SDK keeps
 * package-private): its UI settings, its width in pixels and the point where the scale bar starts.
 */
public interface MapController {
    IUiSettings getUiSettings() throws RemoteException;

    int getWidth();

    Point getScaleViewPosition();
}
