/*
 * Rebuilds a GroundOverlayOptions from a Parcel by reading, in a fixed order, a version code, an
 * image, a location, width, height, bounds, bearing, zIndex, a visibility byte and then three more
 * floats. The order must match the order the writing side used, since Parcel reads are positional.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class GroundOverlayOptionsCreator implements Parcelable.Creator<GroundOverlayOptions> {
    public GroundOverlayOptions createFromParcel(Parcel parcel) {
        int versionCode = parcel.readInt();
        BitmapDescriptor image = (BitmapDescriptor)parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        LatLng location = (LatLng)parcel.readParcelable(LatLng.class.getClassLoader());
        float width = parcel.readFloat();
        float height = parcel.readFloat();
        LatLngBounds bounds = (LatLngBounds)parcel.readParcelable(LatLngBounds.class.getClassLoader());
        float bearing = parcel.readFloat();
        float zIndex = parcel.readFloat();
        boolean visible;
        // Any nonzero byte counts as visible; only 0 means hidden.
        if (parcel.readByte() != 0) {
            visible = true;
        } else {
            visible = false;
        }

        // The image is passed separately after construction, so the binder argument stays null.
        GroundOverlayOptions options = new GroundOverlayOptions(versionCode, null, location, width, height, bounds, bearing, zIndex, visible, parcel.readFloat(), parcel.readFloat(), parcel.readFloat());
        options.image(image);
        return options;
    }

    /**
     * Required by Parcelable.Creator; returns an array of nulls of the given length.
     */
    public GroundOverlayOptions[] newArray(int size) {
        return new GroundOverlayOptions[size];
    }
}
