/*
 * Carries one ad feedback event through a Parcel: the ad position, item and material, plus which
 * feedback action happened and its flags. writeToParcel and the Parcel constructor use the same
 * field order, and an error in either is logged rather than thrown.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AdFeedBackData implements Parcelable {
    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    /**
     * Holds one of the METHOD_ID_* constants below. Field initializers run before the Parcel
     * constructor body, so a read that fails before this field leaves it at METHOD_ID_UNKNOWN (0).
     */
    public int methodId = METHOD_ID_UNKNOWN;
    public int feedbackTag; // 反馈浮层上创意中心的信息
    public boolean isErrorClose; //密集恐惧症的反馈关闭
    public boolean isContinue; //继续播放

    /**
     * The action codes run from 0 to 3 and are stored and transferred as a plain int.
     */
    public static final int METHOD_ID_UNKNOWN = 0;
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLICK = 1;
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLOSE = 2;
    public static final int METHOD_ID_ON_FEED_BACK_CONTINUE_PLAY = 3;

    public AdFeedBackData(String posId, AdItemData adItemData, MaterialData materialData) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    private static final String TAG = "AdFeedBackData";

    public static final Parcelable.Creator<AdFeedBackData> CREATOR = new Parcelable.Creator<AdFeedBackData>() {
        @Override
        public AdFeedBackData createFromParcel(Parcel source) {
            return new AdFeedBackData(source);
        }

        @Override
        public AdFeedBackData[] newArray(int size) {
            return new AdFeedBackData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match AdFeedBackData(Parcel) exactly. The two flags go out as one
        // byte each, 1 for true and 0 for false, and are read back as true for any nonzero byte.
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeInt(methodId);
            dest.writeInt(feedbackTag);
            dest.writeByte((byte) (isErrorClose ? 1 : 0));
            dest.writeByte((byte) (isContinue ? 1 : 0));
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public AdFeedBackData(Parcel in) {
        // If a read throws partway, the fields already read are kept and the rest keep their
        // defaults.
        try {
            this.posId = in.readString();
            this.adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            this.materialData = in.readParcelable(MaterialData.class.getClassLoader());
            this.methodId = in.readInt();
            this.feedbackTag = in.readInt();
            this.isErrorClose = in.readByte() != 0;
            this.isContinue = in.readByte() != 0;
        } catch (Throwable throwable) {
            LogTool.w(TAG, "AdFeedBackData() failed", throwable);
        }
    }
}
