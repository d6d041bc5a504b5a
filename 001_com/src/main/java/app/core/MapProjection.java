package app.core;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

/**
 * Converts between screen positions and map coordinates.
 */
public interface MapProjection {
    public LatLng fromScreenLocation(Point point) throws RemoteException;

    public VisibleRegion getVisibleRegion() throws RemoteException;

    public PointF toScreenLocation(LatLng latLng) throws RemoteException;

    /**
     * Returns an integer point, where toScreenLocation returns floats.
     */
    public Point toScreenPoint(LatLng latLng) throws RemoteException;
}
