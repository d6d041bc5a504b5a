/*
 * Converts between screen pixels, latitude/longitude and map coordinates by passing each
 * conversion to the held map host, which writes its result into an out-parameter point object.
 * getVisibleRegion builds on fromScreenLocation by projecting the four corners of the view and
 * bounding them. The host reports geographic results with x as longitude and y as latitude.
 */
package app.core;

import com.amap.api.interfaces.IProjection;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

public class MapProjectionImpl implements IProjection {
    public OverlayHost map;
    public String tag;

    public MapProjectionImpl(OverlayHost map) {
        super();
        this.tag = "ProjectionDelegateImp";
        this.map = map;
    }

    @Override
    public LatLng fromScreenLocation(Point point) throws RemoteException {
        DoublePoint doublePoint = new DoublePoint();
        this.map.pixelToLatLng(point.x, point.y, doublePoint);
        // The host fills x with longitude and y with latitude, so the two are swapped into
        // LatLng's (latitude, longitude) order.
        return new LatLng(doublePoint.y, doublePoint.x);
    }

    @Override
    public Point toScreenLocation(LatLng latLng) throws RemoteException {
        // A null position yields null rather than a point.
        if(latLng == null) {
            return null;
        }
        Point2 point2 = new Point2();
        this.map.latLngToPixel(latLng.latitude, latLng.longitude, point2);
        return new Point(point2.xCoord, point2.yCoord);
    }

    @Override
    public VisibleRegion getVisibleRegion() throws RemoteException {
        // corners not yet projected when an error occurs stay null
        LatLng farLeft = null;
        LatLng farRight = null;
        LatLng nearLeft = null;
        LatLng nearRight = null;
        LatLngBounds latLngBounds = null;
        try {
            int width = this.map.getMapWidth();
            int height = this.map.getMapHeight();
            // Far corners are the top row (y = 0) and near corners the bottom row at the map
            // height; for example, a 1080x1920 map projects (0,0), (1080,0), (0,1920) and
            // (1080,1920).
            farLeft = this.fromScreenLocation(new Point(0, 0));
            farRight = this.fromScreenLocation(new Point(width, 0));
            nearLeft = this.fromScreenLocation(new Point(0, height));
            nearRight = this.fromScreenLocation(new Point(width, height));
            latLngBounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        }
        catch(Throwable throwable) {
            ErrorLog.logException(throwable, this.tag, "getVisibleRegion");
        }
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds);
    }

    @Override
    public PointF toMapLocation(LatLng latLng) throws RemoteException {
        DoublePoint doublePoint = new DoublePoint();
        this.map.latLngToMapPoint(latLng.latitude, latLng.longitude, doublePoint);
        // The map coordinates are narrowed from double to float.
        return new PointF(((float)doublePoint.x), ((float)doublePoint.y));
    }
}
