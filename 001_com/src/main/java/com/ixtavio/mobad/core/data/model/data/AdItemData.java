package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One ad of a fetch result with its materials.
 */
public class AdItemData extends BaseData implements IData, Parcelable {
    private int closeBnStyle;

    private String origin;

    private String secret;

    private String miniProgramAppId;

    private String wechatExtInfo;

    private List<MaterialData> materialDataList;

    protected AdItemData(Parcel in) {
        closeBnStyle = in.readInt();
        origin = in.readString();
        secret = in.readString();
        miniProgramAppId = in.readString();
        wechatExtInfo = in.readString();
        materialDataList = in.createTypedArrayList(MaterialData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(closeBnStyle);
        dest.writeString(origin);
        dest.writeString(secret);
        dest.writeString(miniProgramAppId);
        dest.writeString(wechatExtInfo);
        dest.writeTypedList(materialDataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdItemData> CREATOR = new Creator<AdItemData>() {
        @Override
        public AdItemData createFromParcel(Parcel in) {
            return new AdItemData(in);
        }

        @Override
        public AdItemData[] newArray(int size) {
            return new AdItemData[size];
        }
    };

    public int getCloseBnStyle() {
        return closeBnStyle;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSecret() {
        return secret;
    }

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public String getWechatExtInfo() {
        return wechatExtInfo;
    }

    public List<MaterialData> getMaterialDataList() {
        return materialDataList;
    }
}
