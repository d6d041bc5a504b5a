/*
 * Rebuilds a MyLocationStyle from a Parcel by reading the icon, anchor, fill colour, stroke colour
 * and stroke width in a fixed order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.MyLocationStyle;

public class MyLocationStyleCreator implements Parcelable.Creator<MyLocationStyle> {

    @Override
    public MyLocationStyle createFromParcel(Parcel parcel) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //读取值的时候和写入的顺序要一至
        myLocationStyle.myLocationIcon(
                (BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader()));
        // Java evaluates arguments left to right, so the first float read becomes the first anchor
        // argument and the second float becomes the second.
        myLocationStyle.anchor(parcel.readFloat(), parcel.readFloat());
        myLocationStyle.radiusFillColor(parcel.readInt());
        myLocationStyle.strokeColor(parcel.readInt());
        myLocationStyle.strokeWidth(parcel.readFloat());
        return myLocationStyle;
    }

    @Override
    public MyLocationStyle[] newArray(int size) {
        // Returns an array of nulls for the Parcelable machinery to fill.
        return new MyLocationStyle[size];
    }
}
