/*
 * Wraps a MapProjection to convert between LatLng coordinates and screen points and to fetch the
 * visible region. Each method forwards to the wrapped projection. When that call throws
 * RemoteException, the method logs it through ErrorLog with its own name and rethrows it wrapped
 * in the unchecked RuntimeRemoteException, so callers need no checked-exception handling.
 */
package app.core;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RuntimeRemoteException;
import com.amap.api.maps2d.model.VisibleRegion;

public class Projection {

	public final MapProjection remoteProjection;

	public Projection(MapProjection remoteProjection)
	{
		super();
		this.remoteProjection = remoteProjection;
	}

	public LatLng fromScreenLocation(Point p)
    {
        try
        {
            return remoteProjection.fromScreenLocation(p);
        }
        catch (RemoteException e)
        {
            ErrorLog.logException(e, "Projection", "fromScreenLocation");
            throw new RuntimeRemoteException(e);
        }
    }

	public VisibleRegion getVisibleRegion()
	{
		try
		{
		    return remoteProjection.getVisibleRegion();
		}
		catch (RemoteException e)
		{
		    ErrorLog.logException(e, "Projection", "getVisibleRegion");
		    throw new RuntimeRemoteException(e);
		}
	}

	/**
	 * Returns the wrapped projection's toScreenLocation result as a float PointF, whereas
	 * toScreenLocation below returns the integer Point from toScreenPoint.
	 */
	public PointF toMapLocation(LatLng l)
    {
        try
        {
            return remoteProjection.toScreenLocation(l);
        }
        catch (RemoteException remoteexception)
        {
            ErrorLog.logException(remoteexception, "Projection", "toMapLocation");
            throw new RuntimeRemoteException(remoteexception);
        }
    }

	public Point toScreenLocation(LatLng l)
    {
        try
        {
            return remoteProjection.toScreenPoint(l);
        }
        catch (RemoteException remoteexception)
        {
            ErrorLog.logException(remoteexception, "Projection", "toScreenLocation");
            throw new RuntimeRemoteException(remoteexception);
        }
    }
}
