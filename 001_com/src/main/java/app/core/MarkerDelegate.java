package app.core;

import android.os.RemoteException;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;

/**
 * Contract for a map marker. The period, pixel position, rotation, icon list and removal methods
 * are declared to throw RemoteException, so callers of those must handle it.
 */
public interface MarkerDelegate {
    void setPeriod(int period) throws RemoteException;

    void setPosition(LatLng position);

    void setAnchor(float anchorU, float anchorV);

    float getZIndex();

    void destroy();

    void setZIndex(float zIndex);

    int hashCodeRemote();

    int getHeight();

    String getId();

    LatLng getPosition();

    String getTitle();

    int getWidth();

    Object getObject();

    void setObject(Object object);

    boolean isVisible();

    void showInfoWindow();

    /**
     * Compares by the delegate's own rules, which need not match equals.
     */
    boolean equalsRemote(MarkerDelegate markerDelegate);

    LatLng getRealPosition();

    void setDraggable(boolean draggable);

    void setPositionByPixels(int x, int y) throws RemoteException;

    void setIcon(BitmapDescriptor bitmapDescriptor);

    void setRotateAngle(float angle) throws RemoteException;

    float getRotateAngle();

    /** Puts the marker above all others. */
    void startAnimation();

    String getSnippet();

    boolean isInfoWindowShown();

    boolean remove() throws RemoteException;

    boolean isDraggable();

    void setTitle(String title);

    void setVisible(boolean visible);

    boolean isClickable();

    ArrayList<BitmapDescriptor> getIcons() throws RemoteException;

    void hideInfoWindow();

    void setIcons(ArrayList<BitmapDescriptor> icons) throws RemoteException;

    int getPeriod() throws RemoteException;

    void setSnippet(String snippet);
}
