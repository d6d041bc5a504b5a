// Stand-in for com.baidu.poly.util.param.PolyParam of Baidu's poly pay SDK (no registry serves it): the
// cashier's parameters as they travel in an Intent; nothing here reads them.
package com.baidu.poly.util.param;

import android.os.Parcel;
import android.os.Parcelable;

public class PolyParam implements Parcelable {

    public static final Creator<PolyParam> CREATOR = new Creator<PolyParam>() {
        @Override
        public PolyParam createFromParcel(Parcel in) {
            return new PolyParam();
        }

        @Override
        public PolyParam[] newArray(int size) {
            return new PolyParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
