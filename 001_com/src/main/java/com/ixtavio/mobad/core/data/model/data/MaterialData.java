package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One material of an ad: what a click does, where it leads and what it downloads.
 */
public class MaterialData extends BaseData implements IData, Parcelable {
    private int interactionType;

    private int extraActionType;

    private int floatLayerBtAction;

    private int floatLayerExtraAction;

    private int videoActionType;

    private int downloadStyle;

    private String downloadPkgName;

    private String dlChannel;

    private String downloadUrl;

    private String extraUrl;

    private String miniProgramId;

    private String miniProgramPath;

    private String tokenInfo;

    private String traceId;

    private String trackContent;

    private String trackReference;

    protected MaterialData(Parcel in) {
        interactionType = in.readInt();
        extraActionType = in.readInt();
        floatLayerBtAction = in.readInt();
        floatLayerExtraAction = in.readInt();
        videoActionType = in.readInt();
        downloadStyle = in.readInt();
        downloadPkgName = in.readString();
        dlChannel = in.readString();
        downloadUrl = in.readString();
        extraUrl = in.readString();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        tokenInfo = in.readString();
        traceId = in.readString();
        trackContent = in.readString();
        trackReference = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interactionType);
        dest.writeInt(extraActionType);
        dest.writeInt(floatLayerBtAction);
        dest.writeInt(floatLayerExtraAction);
        dest.writeInt(videoActionType);
        dest.writeInt(downloadStyle);
        dest.writeString(downloadPkgName);
        dest.writeString(dlChannel);
        dest.writeString(downloadUrl);
        dest.writeString(extraUrl);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(tokenInfo);
        dest.writeString(traceId);
        dest.writeString(trackContent);
        dest.writeString(trackReference);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    public int getInteractionType() {
        return interactionType;
    }

    public int getExtraActionType() {
        return extraActionType;
    }

    public int getFloatLayerBtAction() {
        return floatLayerBtAction;
    }

    public int getFloatLayerExtraAction() {
        return floatLayerExtraAction;
    }

    public int getVideoActionType() {
        return videoActionType;
    }

    public int getDownloadStyle() {
        return downloadStyle;
    }

    public String getDownloadPkgName() {
        return downloadPkgName;
    }

    public String getDlChannel() {
        return dlChannel;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public String getTrackReference() {
        return trackReference;
    }
}
