package app.core;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

/**
 * 实现了VisibleRegion的Parcelable接口的CREATOR类
 *
 */
public class VisibleRegionCreator implements Parcelable.Creator {
    /**
     * 序列化接口实现
     *
     * @param visibleRegion 可见区域
     * @param parcel  仅仅可见区域的包
     * @param flags  标识0或{@codePARCELABLE_WRITE_RETURN_VALUE}
     */
    public static void writeToParcel(VisibleRegion visibleRegion, Parcel parcel,
                                     int flags) {
        // Write order must match readFromParcel exactly: the version int comes back as
        // versionCode, then the four corners and the bounds.
        parcel.writeInt(1); // the region's version: map2d keeps a() package-private and only has version 1
        parcel.writeParcelable(visibleRegion.nearLeft, flags);
        parcel.writeParcelable(visibleRegion.nearRight, flags);
        parcel.writeParcelable(visibleRegion.farLeft, flags);
        parcel.writeParcelable(visibleRegion.farRight, flags);
        parcel.writeParcelable(visibleRegion.latLngBounds, flags);
    }

    /**
     * 反序列化接口实现
     *
     * @param parcel  仅仅可见区域的包
     * @return VisibleRegion 可见区域
     */
    public VisibleRegion readFromParcel(Parcel parcel) {
        // If a BadParcelableException occurs, the fields read before it keep their values, the
        // rest stay null, and a region is still returned.
        int versionCode = parcel.readInt();
        LatLng nearLeft = null;
        LatLng nearRight = null;
        LatLng farLeft = null;
        LatLng farRight = null;
        LatLngBounds latLngBounds = null;
        try {
            nearLeft = parcel.readParcelable(LatLng.class.getClassLoader());
            nearRight = parcel.readParcelable(LatLng.class.getClassLoader());
            farLeft = parcel.readParcelable(LatLng.class.getClassLoader());
            farRight = parcel.readParcelable(LatLng.class.getClassLoader());
            latLngBounds = parcel.readParcelable(LatLngBounds.class.getClassLoader());
        } catch (BadParcelableException e) {
           ErrorLog.logException(e, "VisibleRegionCreator", "createFromParcel");
        }
        // map2d keeps its versioned constructor package-private; the public one sets version 1.
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                latLngBounds);
    }

    public VisibleRegion[] newVisibleRegionArray(int size) {
        return new VisibleRegion[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newVisibleRegionArray(size);
    }

}
