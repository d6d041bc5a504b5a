/*
 * Parcelable placeholder for render callback data with no fields. writeToParcel writes nothing and
 * the Parcel constructor reads nothing, so a round trip consumes no bytes and always yields an
 * empty instance.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告渲染回调扩展数据
 *
 */
public class OnRenderExt implements Parcelable {

    private static final String TAG = "OnRenderExt";

    public OnRenderExt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public OnRenderExt(Parcel in) {
    }

    public static final Creator<OnRenderExt> CREATOR = new Creator<OnRenderExt>() {
        public OnRenderExt createFromParcel(Parcel source) {
            return new OnRenderExt(source);
        }

        public OnRenderExt[] newArray(int size) {
            return new OnRenderExt[size];
        }
    };


}
