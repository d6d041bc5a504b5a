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

    private String adId;
    private String adSource;
    private String reqId;
    private String respId;
    private String posId;
    private String bidId;
    private String transportData;
    private String shortTraceId;
    private String feedbackUrl;
    private String marketToken;
    private long expTime;
    private int playMode;
    private int videoPlayerType;
    private int clickInterval;
    private int showInterval;
    private boolean uploadSendTrackStatus;
    private List<ProductData> productDataList;
    private AppPrivacyData appPrivacyData;
    private ActivatingData activatingData;
    private String cLKScore;

    protected AdItemData(Parcel in) {
        closeBnStyle = in.readInt();
        origin = in.readString();
        secret = in.readString();
        miniProgramAppId = in.readString();
        wechatExtInfo = in.readString();
        materialDataList = in.createTypedArrayList(MaterialData.CREATOR);
        adId = in.readString();
        adSource = in.readString();
        reqId = in.readString();
        respId = in.readString();
        posId = in.readString();
        bidId = in.readString();
        transportData = in.readString();
        shortTraceId = in.readString();
        feedbackUrl = in.readString();
        marketToken = in.readString();
        expTime = in.readLong();
        playMode = in.readInt();
        videoPlayerType = in.readInt();
        clickInterval = in.readInt();
        showInterval = in.readInt();
        uploadSendTrackStatus = in.readInt() == 1;
        productDataList = in.createTypedArrayList(ProductData.CREATOR);
        appPrivacyData = in.readParcelable(AppPrivacyData.class.getClassLoader());
        activatingData = in.readParcelable(ActivatingData.class.getClassLoader());
        cLKScore = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(closeBnStyle);
        dest.writeString(origin);
        dest.writeString(secret);
        dest.writeString(miniProgramAppId);
        dest.writeString(wechatExtInfo);
        dest.writeTypedList(materialDataList);
        dest.writeString(adId);
        dest.writeString(adSource);
        dest.writeString(reqId);
        dest.writeString(respId);
        dest.writeString(posId);
        dest.writeString(bidId);
        dest.writeString(transportData);
        dest.writeString(shortTraceId);
        dest.writeString(feedbackUrl);
        dest.writeString(marketToken);
        dest.writeLong(expTime);
        dest.writeInt(playMode);
        dest.writeInt(videoPlayerType);
        dest.writeInt(clickInterval);
        dest.writeInt(showInterval);
        dest.writeInt(uploadSendTrackStatus ? 1 : 0);
        dest.writeTypedList(productDataList);
        dest.writeParcelable(appPrivacyData, flags);
        dest.writeParcelable(activatingData, flags);
        dest.writeString(cLKScore);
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

    public String getAdId() {
        return adId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getReqId() {
        return reqId;
    }

    public String getRespId() {
        return respId;
    }

    public String getPosId() {
        return posId;
    }

    public String getBidId() {
        return bidId;
    }

    public String getTransportData() {
        return transportData;
    }

    public String getShortTraceId() {
        return shortTraceId;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getMarketToken() {
        return marketToken;
    }

    public long getExpTime() {
        return expTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getVideoPlayerType() {
        return videoPlayerType;
    }

    public int getClickInterval() {
        return clickInterval;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public boolean isUploadSendTrackStatus() {
        return uploadSendTrackStatus;
    }

    public List<ProductData> getProductDataList() {
        return productDataList;
    }

    public AppPrivacyData getAppPrivacyData() {
        return appPrivacyData;
    }

    public ActivatingData getActivatingData() {
        return activatingData;
    }

    public String getCLKScore() {
        return cLKScore;
    }
}
