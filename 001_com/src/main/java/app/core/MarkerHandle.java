/*
 * Wraps a map marker delegate and forwards each getter and setter to it. Most calls check for a
 * missing delegate first and then do nothing or return null, false or zero; getIcons, getPeriod,
 * setIcons and setRotateAngle call it directly. A RemoteException from the delegate is logged and,
 * in all but setPositionByPixels, rethrown as the unchecked RuntimeRemoteException. destroy and
 * remove log and drop any exception. Equality and hashing follow the delegate's remote identity,
 * not the handle's.
 */
package app.core;

import android.os.RemoteException;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.RuntimeRemoteException;

import java.util.ArrayList;

/**
 * marker对象，将各项操作转发给内部的marker实现。
 */
public final class MarkerHandle {
    /**
     * Null when built from MarkerOptions; every null-checking method then has no effect.
     */
    public MarkerDelegate delegate;

    public MarkerHandle(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Ignores the options and leaves delegate null, so this handle stays detached.
     */
    public MarkerHandle(MarkerOptions markerOptions) {
    }

    /**
     * 设置marker 的zIndex
     *
     * @param zIndex marker的zIndex
     */
    public void setZIndex(float zIndex) {
        if (delegate != null) {
            delegate.setZIndex(zIndex);
        }
    }

    /**
     * 将marker 置于所有marker之上
     */
    public void setToTop() {
        if (delegate != null) {
            // Forwards only to the delegate's startAnimation.
            delegate.startAnimation();
        }
    }

    /**
     * 销毁marker
     */
    public void destroy() {
        try {
            if (delegate != null) {
                delegate.destroy();
            }
        } catch (Exception e) {
            // Any Exception, not just RemoteException, is logged and dropped here, so none from
            // the delegate reaches the caller.
            ErrorLog.log(e, "Marker", "destroy");
        }
    }

    /**
     * 获取Marker 的图标列表
     */
    public ArrayList<BitmapDescriptor> getIcons() {
        try {
            // Needs a delegate: on a detached handle this throws NullPointerException. Wrapping
            // RemoteException in the unchecked RuntimeRemoteException spares callers a checked
            // catch.
            return delegate.getIcons();
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "getIcons");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * marker的id
     */
    public String getId() {
        return delegate == null ? null : delegate.getId();
    }

    /**
     * 获取与marker关联的对象
     */
    public Object getObject() {
        if (delegate != null) {
            return delegate.getObject();
        }
        return null;
    }

    /**
     * 获取更换marker 图标的时间间隔
     */
    public int getPeriod() {
        try {
            // Needs a delegate, like getIcons; a remote failure is logged and rethrown unchecked.
            return delegate.getPeriod();
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "getPeriod");
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by the delegate's equalsRemote. A handle without a delegate is unequal
        // to every object.
        if (!(o instanceof MarkerHandle)) {
            return false;
        }
        if (delegate == null) {
            return false;
        }
        // The other handle's delegate is passed as it is, null included.
        return delegate.equalsRemote(((MarkerHandle) o).delegate);
    }

    /**
     * marker当前的位置，经纬度。
     */
    public LatLng getPosition() {
        return delegate == null ? null : delegate.getPosition();
    }

    /**
     * marker的描述信息
     */
    public String getSnippet() {
        return delegate == null ? null : delegate.getSnippet();
    }

    /**
     * marker的标题
     */
    public String getTitle() {
        return delegate == null ? null : delegate.getTitle();
    }

    @Override
    public int hashCode() {
        if (delegate == null) {
            // Falls back to identity hashing, since equals never matches a detached handle to
            // another object.
            return super.hashCode();
        }
        // Hashes by hashCodeRemote so that hashing follows the same remote identity as equals.
        return delegate.hashCodeRemote();
    }

    /**
     * marker的当前角度, 无marker时为0
     */
    public float getRotateAngle() {
        return delegate == null ? 0F : delegate.getRotateAngle();
    }

    /**
     * 隐藏信息窗口。
     */
    public void hideInfoWindow() {
        if (delegate != null) {
            delegate.hideInfoWindow();
        }
    }

    /**
     * marker是否支持拖动
     */
    public boolean isDraggable() {
        return delegate == null ? false : delegate.isDraggable();
    }

    /**
     * 信息窗口是否被显示。
     *
     * @return 如果信息窗口显示为true,否则为false。
     */
    public boolean isInfoWindowShown() {
        return delegate == null ? false : delegate.isInfoWindowShown();
    }

    /**
     * marker 是否可见
     */
    public boolean isVisible() {
        return delegate == null ? false : delegate.isVisible();
    }

    /**
     * 删除marker
     */
    public void remove() {
        try {
            if (delegate != null) {
                delegate.remove();
            }
        } catch (Exception e) {
            // Same catch-all as destroy: a failing remove is logged and the caller carries on.
            ErrorLog.log(e, "Marker", "remove");
        }
    }

    /**
     * 设置marker的锚点
     */
    public void setAnchor(float u, float v) {
        if (delegate != null) {
            delegate.setAnchor(u, v);
        }
    }

    /**
     * 设置marker是否可拖动。
     *
     * @param draggable 设置为true,marker可拖动；设置为false,marker不可拖动
     */
    public void setDraggable(boolean draggable) {
        if (delegate != null) {
            delegate.setDraggable(draggable);
        }
    }

    /**
     * 给定一个BitmapDescriptor资源，设置marker的图标。为null时不处理。
     */
    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        // A null descriptor is skipped, so the icon cannot be cleared through this method.
        if (delegate != null && bitmapDescriptor != null) {
            delegate.setIcon(bitmapDescriptor);
        }
    }

    /**
     * 设置Marker的图标 ，类型为BitmapDescriptor 的列表
     */
    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        try {
            // Needs a delegate; unlike setIcon, this passes a null list on to the delegate.
            delegate.setIcons(icons);
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "setIcons");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 存储任何一个对象与marker相关联
     */
    public void setObject(Object obj) {
        if (delegate != null) {
            delegate.setObject(obj);
        }
    }

    /**
     * 设置更换marker图标的时间间隔
     */
    public void setPeriod(int period) {
        try {
            // Checks for a delegate, yet still rethrows a remote failure unchecked.
            if (delegate != null) {
                delegate.setPeriod(period);
            }
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "setPeriod");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 设置marker覆盖物的位置。
     */
    public void setPosition(LatLng latlng) {
        if (delegate != null) {
            delegate.setPosition(latlng);
        }
    }

    /**
     * 通过屏幕像素坐标点(x,y)设置Marker位置
     */
    public void setPositionByPixels(int x, int y) {
        try {
            if (delegate != null) {
                delegate.setPositionByPixels(x, y);
            }
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "setPositionByPixels");
            // Unlike the other remote calls, the failure is logged and printed but not rethrown,
            // so the caller cannot tell that the position was not set.
            e.printStackTrace();
        }
    }

    /**
     * 设置marker的旋转角度
     */
    public void setRotateAngle(float degree) {
        try {
            // Needs a delegate; a detached handle throws NullPointerException here.
            delegate.setRotateAngle(degree);
        } catch (RemoteException e) {
            ErrorLog.log(e, "Marker", "setRotateAngle");
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the snippet of the marker.
     */
    public void setSnippet(String snippet) {
        if (delegate != null) {
            delegate.setSnippet(snippet);
        }
    }

    /**
     * Sets the title of the marker.
     */
    public void setTitle(String title) {
        if (delegate != null) {
            delegate.setTitle(title);
        }
    }

    /**
     * 设置marker是否可见
     *
     * @param visible true可见， false不可见
     */
    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
    }
}
