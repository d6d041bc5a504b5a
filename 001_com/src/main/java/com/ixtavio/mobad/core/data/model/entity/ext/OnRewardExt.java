/*
 * Parcelable placeholder for reward callback data that holds no fields. It writes and reads no
 * bytes, so CREATOR returns a fresh empty instance, and adding a field means updating both
 * writeToParcel and the Parcel constructor.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告奖励回调扩展数据
 *
 */
public class OnRewardExt implements Parcelable {

    private static final String TAG = "OnRewardExt";

    public OnRewardExt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public OnRewardExt(Parcel in) {

    }

    public static final Creator<OnRewardExt> CREATOR = new Creator<OnRewardExt>() {
        public OnRewardExt createFromParcel(Parcel source) {
            return new OnRewardExt(source);
        }

        public OnRewardExt[] newArray(int size) {
            return new OnRewardExt[size];
        }
    };
}
