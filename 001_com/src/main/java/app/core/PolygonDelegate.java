/*
 * Declares the operations a map polygon overlay must provide on top of IOverlay: reading and
 * writing its LatLng vertex list, stroke width, stroke color and fill color, and testing whether a
 * point lies inside it. Each may throw RemoteException.
 */
package app.core;

import com.amap.api.interfaces.IOverlay;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public interface PolygonDelegate extends IOverlay {

  void setPoints(List<LatLng> points) throws RemoteException;

  List<LatLng> getPoints() throws RemoteException;

  void setStrokeWidth(float width) throws RemoteException;

  float getStrokeWidth() throws RemoteException;

  void setStrokeColor(int color) throws RemoteException;

  int getStrokeColor() throws RemoteException;

  void setFillColor(int color) throws RemoteException;

  int getFillColor() throws RemoteException;

  boolean containsPoint(LatLng latlng) throws RemoteException;
}
