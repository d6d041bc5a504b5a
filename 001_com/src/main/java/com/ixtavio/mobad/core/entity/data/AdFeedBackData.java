/*
 * Carries the data of a feedback action on a material ad and moves it across a Parcel. The data
 * covers which ad, which callback the event belongs to through methodId, the feedback tag and two
 * flags. methodId takes one of the METHOD_ID constants and starts as METHOD_ID_UNKNOWN. The write
 * and read orders must match field for field.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AdFeedBackData implements Parcelable {

    private static final String TAG = "AdFeedBackData";

    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public int feedbackTag; //反馈标识
    /**
     * Stays 0, METHOD_ID_UNKNOWN, until a caller sets one of the constants below.
     */
    public int methodId = METHOD_ID_UNKNOWN;
    public boolean isErrorClose;
    public boolean isContinue;

    /**
     * Sets only the ad identity; methodId stays unknown, and feedbackTag and both flags stay 0 or
     * false.
     */
    public AdFeedBackData(String posId, AdItemData adItemData, MaterialData materialData) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public static final int METHOD_ID_UNKNOWN = 0;
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLICK = 1;//不喜欢按钮被点击，反馈弹窗被展示；
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLOSE = 2;//反馈窗口已关闭；
    public static final int METHOD_ID_ON_FEED_BACK_CONTINUE_PLAY = 3;//点击反馈项的处理。

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * methodId is written before feedbackTag, and the Parcel constructor reads them in that order;
     * swapping the order on one side only would swap the two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeInt(methodId);
            dest.writeInt(feedbackTag);
            dest.writeByte((byte) (isErrorClose ? 1 : 0));
            dest.writeByte((byte) (isContinue ? 1 : 0));
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * On a read failure, the remaining fields keep their defaults and the error is only logged.
     */
    public AdFeedBackData(Parcel in) {
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            methodId = in.readInt();
            feedbackTag = in.readInt();
            isErrorClose = in.readByte() != 0;
            isContinue = in.readByte() != 0;
        } catch (Throwable e) {
            LogTool.w(TAG, "AdFeedBackData() failed", e);
        }
    }

    public static final Creator<AdFeedBackData> CREATOR = new Creator<AdFeedBackData>() {
        @Override
        public AdFeedBackData createFromParcel(Parcel in) {
            return new AdFeedBackData(in);
        }

        @Override
        public AdFeedBackData[] newArray(int size) {
            return new AdFeedBackData[size];
        }
    };
}
