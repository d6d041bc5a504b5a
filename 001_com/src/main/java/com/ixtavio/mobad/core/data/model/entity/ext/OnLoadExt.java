/*
 * Holds one flag telling whether an ad load also refreshed the ad strategy, and moves it through a
 * Parcel as a single byte. The static getter lets callers read the flag without first checking the
 * object for null.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 广告加载回调扩展数据
 *
 */
public class OnLoadExt implements Parcelable {
    private static final String TAG = "OnLoadExt";
    /**本次拉取是否更新了广告策略*/
    public boolean strategyUpdate;

    public static boolean getStrategyUpdate(OnLoadExt onLoadExt){
        // A null extension counts as no strategy update, so getStrategyUpdate(null) returns false.
        if(onLoadExt != null){
            return onLoadExt.strategyUpdate;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeByte( strategyUpdate ? (byte) 1 : (byte) 0);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public OnLoadExt(Parcel in) {
        try {
            // Any non-zero byte reads back as true, while writeToParcel only emits 1 or 0. A
            // failed read leaves the flag false.
            this.strategyUpdate = in.readByte() != 0;
        } catch (Throwable throwable) {
            LogTool.w(TAG, "OnLoadExt(Parcel) failed", throwable);
        }
    }

    public static final Creator<OnLoadExt> CREATOR = new Creator<OnLoadExt>() {
        public OnLoadExt createFromParcel(Parcel source) {
            return new OnLoadExt(source);
        }

        public OnLoadExt[] newArray(int size) {
            return new OnLoadExt[size];
        }
    };

    public OnLoadExt() {
    }
}
