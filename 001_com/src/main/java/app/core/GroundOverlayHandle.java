/*
 * Every public method follows one pattern around the public delegate field: a null check, a direct
 * forward, and a catch that logs through ErrorLog.log with the tag "GroundOverlay" plus the method
 * name before rethrowing. Only RemoteException is caught; any other exception from the delegate
 * passes through untouched. Identity follows the delegate, since equals and hashCode both use it,
 * so two handles over equal delegates compare equal.
 */
package app.core;

import android.os.RemoteException;

import com.amap.api.mapcore2d.aa;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.RuntimeRemoteException;

/**
 * GroundOverlay 的包装类，所有调用转发给内部对象；
 * 内部对象为空时返回默认值，RemoteException 记录后转换为 RuntimeRemoteException 抛出。
 */

public final class GroundOverlayHandle {

    /**
     * Public and reassignable; because hashCode is computed from it, keep it unchanged while this
     * handle sits in a hash-based collection.
     */
    public aa delegate;

    /**
     * Accepts null, which turns every later call into a no-op or a default return.
     */
    public GroundOverlayHandle(aa groundOverlayRemote) {
        this.delegate = groundOverlayRemote;
    }

    /**
     * A result of 0 is ambiguous: it comes back both when there is no delegate and when the
     * delegate's bearing really is 0.
     */
    public float getBearing() {
        try {
            if (delegate == null) {
                return 0;
            }
            return delegate.getBearing();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getBearing");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Null here means there is no delegate, so callers must check before reading the bounds.
     */
    public LatLngBounds getBounds() {
        try {
            if (delegate == null) {
                return null;
            }
            return delegate.getBounds();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getBounds");
            throw new RuntimeRemoteException(e);
        }
    }

    public float getHeight() {
        try {
            if (delegate == null) {
                return 0;
            }
            return delegate.getHeight();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getHeight");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Falls back to an empty string rather than null, so the result can be used without a null
     * check, but all handles without a delegate report the same id.
     */
    public String getId() {
        try {
            if (delegate == null) {
                return "";
            }
            return delegate.getId();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getId");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns null without a delegate, the same as getBounds.
     */
    public LatLng getPosition() {
        try {
            if (delegate == null) {
                return null;
            }
            return delegate.getPosition();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getPosition");
            throw new RuntimeRemoteException(e);
        }
    }

    public float getTransparency() {
        try {
            if (delegate == null) {
                return 0;
            }
            return delegate.getTransparency();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getTransparency");
            throw new RuntimeRemoteException(e);
        }
    }

    public float getWidth() {
        try {
            if (delegate == null) {
                return 0;
            }
            return delegate.getWidth();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getWidth");
            throw new RuntimeRemoteException(e);
        }
    }

    public float getZIndex() {
        try {
            if (delegate == null) {
                return 0;
            }
            return delegate.getZIndex();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "getZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Matches equals: a null delegate hashes to 0, and equal delegates give the same hash.
     */
    @Override
    public int hashCode() {
        return (delegate == null) ? 0 : delegate.hashCode();
    }

    /**
     * Reports false without a delegate, so such a handle reads as hidden.
     */
    public boolean isVisible() {
        try {
            if (delegate == null) {
                return false;
            }
            return delegate.isVisible();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "isVisible");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The delegate field is left in place after removal, so later calls on this handle still reach
     * the same delegate.
     */
    public void remove() {
        try {
            if (delegate == null) {
                return;
            }
            delegate.remove();
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "remove");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Setters drop the value when there is no delegate; nothing keeps it to apply later.
     */
    public void setBearing(float f) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setBearing(f);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setBearing");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards to the delegate's one-argument overload; the log entry uses the same method name as
     * the two-argument form, so the log does not tell the two apart.
     */
    public void setDimensions(float f) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setDimensions(f);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setDimensions");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setDimensions(float f, float f2) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setDimensions(f, f2);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setDimensions");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setImage(BitmapDescriptor bitmapDescriptor) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setImage(bitmapDescriptor);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setImage");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPosition(LatLng latLng) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setPosition(latLng);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setPosition");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The bounds go straight to the delegate without a check of their own, so a null argument
     * reaches it unchanged.
     */
    public void setPositionFromBounds(LatLngBounds latLngBounds) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setPositionFromBounds(latLngBounds);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setPositionFromBounds");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTransparency(float f) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setTransparency(f);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setTransparency");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setVisible(boolean z) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setVisible(z);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setVisible");
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZIndex(float f) {
        try {
            if (delegate == null) {
                return;
            }
            delegate.setZIndex(f);
        } catch (RemoteException e) {
            ErrorLog.log(e, "GroundOverlay", "setZIndex");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Only another GroundOverlayHandle can match; two handles that both lack a delegate are equal,
     * and otherwise the delegate's own equals decides.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GroundOverlayHandle)) {
            return false;
        }
        GroundOverlayHandle other = (GroundOverlayHandle) obj;
        return (delegate == null) ? other.delegate == null : delegate.equals(other.delegate);
    }
}
