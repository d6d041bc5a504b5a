/*
 * Holds the data for one click on a material ad and carries it across a Parcel between components.
 * Callers fill the public fields directly or through setters. The setters that touch transport
 * details first create a CTransportInfo if none exists, so cTransportInfo stays null until one of
 * them runs. Template id, video position and result status code are kept as strings, and getters
 * turn them into numbers, falling back to 0 or -1 on empty or malformed text. writeToParcel and
 * the Parcel constructor must handle every field in exactly the same order, because the fields are
 * read back by position.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * Description : 物料广告的点击事件数据；
 */
public class AdClickData implements Parcelable {
    /**
     * Log tag for warnings raised by parsing and parceling failures.
     */
    private static final String TAG = "AdClickData";
    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public String evtType;//当前点击事件

    public String aInteractiveMode;

    /**
     * Stored as text set from an int by setClientTemplateId; getTemplateId parses it back.
     */
    private String clientTemplateId;//端创意样式表达;唯一标识

    public int endPageTemplateId = 0;
    /**
     * May stay null; writeIntArray and createIntArray carry a null array through as null.
     */
    public int coordinates[] = null;//纯SDK点击坐标，相对广告view
    public String videoUrl;
    public long videoDuration; //视频总时长
    /**
     * Kept as text so it travels as a nullable string. setVideoPosition stores 1500 as "1500",
     * getVideoPosition parses it back to a long, and getProgress returns the raw text.
     */
    private String videoPosition;//点击时的视频播放位置,单位ms;
    public boolean valid;
    public boolean hasClick;//是否是第一次点击
    public boolean foregroundStatus;
    public AdContainerViewInfo adContainerViewInfo;//可见区域信息
    /**
     * volatile so a holder created by initCTransportInfoIfNeed on one thread is seen by others; it
     * is created on first use by any transport setter.
     */
    public volatile CTransportInfo cTransportInfo;
    public int xAcc; //x轴加速度
    public int yAcc; //y轴加速度
    public int zAcc; //z轴加速度

    public String actSource;
    public String interactiveMode;
    public String actionType;
    public String jumpRet;

    /**
     * Stored as decimal text by setRsCode.
     */
    private String rsCode;

    public String dlChannel;
    public String clickTraceId;
    public String productId;

    /**
     * Returns -1 when no position was set or the text does not parse as a long. For example,
     * "1500" yields 1500, while "abc" logs a warning and yields -1.
     */
    public long getVideoPosition() {
        long position = -1;
        try {
            if (!TextUtils.isEmpty(videoPosition)) {
                position = Long.parseLong(videoPosition);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "getVideoPosition() failed", e);
        }
        return position;
    }

    /**
     * Returns 0 when clientTemplateId is unset or not a valid int, so that case cannot be told
     * apart from a real template id of 0.
     */
    public int getTemplateId() {
        int id = 0;
        try {
            if (!TextUtils.isEmpty(clientTemplateId)) {
                id = Integer.parseInt(clientTemplateId);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "getTemplateId() failed", e);
        }
        return id;
    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void setNativeCoordinate(String nativeCoordinate) {
        initCTransportInfoIfNeed();
        cTransportInfo.setCoordinates(nativeCoordinate);
    }

    /**
     * Creates the holder only when it is absent, so values already stored by other setters are
     * kept.
     */
    private void initCTransportInfoIfNeed() {
        if (cTransportInfo == null) {
            cTransportInfo = new CTransportInfo();
        }
    }

    public void setDpToken(String dpToken) {
        initCTransportInfoIfNeed();
        cTransportInfo.setDpToken(dpToken);
    }

    public void setTokenInfo(String tokenInfo) {
        initCTransportInfoIfNeed();
        cTransportInfo.setTokenInfo(tokenInfo);
    }

    /**
     * Does nothing for a null view. Otherwise it records whether the app is in the foreground for
     * this view, and it reuses an existing AdContainerViewInfo instead of replacing it.
     */
    public void setAdContainer(View container) {
        if (container != null) {
            foregroundStatus = ViewUtils.isAppForeground(container.getContext(), container);//是否是前台运行
            if (adContainerViewInfo == null) {
                adContainerViewInfo = new AdContainerViewInfo(container);
            } else {
                adContainerViewInfo.setAdContainer(container);
            }
        }
    }

    /**
     * Width in dp of the recorded container, or -1 when setAdContainer has never received a
     * non-null view; getAdContainerHeight follows the same rule.
     */
    public int getAdContainerWidth() {
        return adContainerViewInfo != null ? adContainerViewInfo.adWidthInDp : -1;
    }

    public int getAdContainerHeight() {
        return adContainerViewInfo != null ? adContainerViewInfo.adHeightInDp : -1;
    }

    public void setAutoExecStatus(String autoExecStatus) {
        initCTransportInfoIfNeed();
        cTransportInfo.setAutoExecStatus(autoExecStatus);
    }

    /**
     * Passes both views to the transport info twice: once to record the click view and once to
     * record its visibility against the container.
     */
    public void setClickView(View clickView, View visibleCheckContainer) {
        initCTransportInfoIfNeed();
        cTransportInfo.setClickView(clickView, visibleCheckContainer);
        cTransportInfo.setViewVisibility(clickView, visibleCheckContainer);
    }

    public void setDpRequestId(String dpRequestId) {
        initCTransportInfoIfNeed();
        cTransportInfo.setDpRequestId(dpRequestId);
    }

    public void setAhpRequestId(String ahpRequestId) {
        initCTransportInfoIfNeed();
        cTransportInfo.setAhpRequestId(ahpRequestId);
    }

    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        initCTransportInfoIfNeed();
        if(cTransportInfo != null){
            cTransportInfo.setMobCoreSwitchStatus(mobCoreSwitchStatus);
        }
    }

    public void setCanUseMobCoreStatus(int canUseMobCoreStatus){
        initCTransportInfoIfNeed();
        if(cTransportInfo != null){
            cTransportInfo.setCanUseMobCoreStatus(canUseMobCoreStatus);
        }
    }

    public AdClickData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any exception while writing is logged and swallowed, so a failure part way leaves a partly
     * written parcel instead of reaching the caller. The write order here is the read order in
     * AdClickData(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeString(evtType);
            dest.writeString(aInteractiveMode);
            dest.writeString(clientTemplateId);
            dest.writeInt(endPageTemplateId);
            dest.writeIntArray(coordinates);
            dest.writeString(videoUrl);
            dest.writeLong(videoDuration);
            dest.writeString(videoPosition);
            // Booleans go out as one byte each, 1 for true and 0 for false.
            dest.writeByte((byte) (valid ? 1 : 0));
            dest.writeByte((byte) (hasClick ? 1 : 0));
            dest.writeByte((byte) (foregroundStatus ? 1 : 0));
            dest.writeParcelable(adContainerViewInfo, flags);
            dest.writeParcelable(cTransportInfo, flags);
            dest.writeInt(xAcc);
            dest.writeInt(yAcc);
            dest.writeInt(zAcc);

            dest.writeString(actSource);
            dest.writeString(interactiveMode);
            dest.writeString(actionType);
            dest.writeString(jumpRet);
            dest.writeString(rsCode);
            dest.writeString(dlChannel);
            dest.writeString(clickTraceId);
            dest.writeString(productId);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. If a read throws, the fields not yet
     * read keep their defaults and the error is only logged.
     */
    public AdClickData(Parcel in) {
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            evtType = in.readString();
            aInteractiveMode = in.readString();
            clientTemplateId = in.readString();
            endPageTemplateId = in.readInt();
            coordinates = in.createIntArray();
            videoUrl = in.readString();
            videoDuration = in.readLong();
            videoPosition = in.readString();
            // Any non-zero byte reads as true.
            valid = in.readByte() != 0;
            hasClick = in.readByte() != 0;
            foregroundStatus = in.readByte() != 0;
            adContainerViewInfo = in.readParcelable(AdContainerViewInfo.class.getClassLoader());
            cTransportInfo = in.readParcelable(CTransportInfo.class.getClassLoader());
            xAcc = in.readInt();
            yAcc = in.readInt();
            zAcc = in.readInt();

            actSource = in.readString();
            interactiveMode = in.readString();
            actionType = in.readString();
            jumpRet = in.readString();
            rsCode = in.readString();
            dlChannel = in.readString();
            clickTraceId = in.readString();
            productId = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "AdClickData() failed", e);
        }
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AdClickData> CREATOR = new Creator<AdClickData>() {
        @Override
        public AdClickData createFromParcel(Parcel in) {
            return new AdClickData(in);
        }

        @Override
        public AdClickData[] newArray(int size) {
            return new AdClickData[size];
        }
    };

    /**
     * Keeps the code as decimal text, for example 200 becomes "200", which getRsCode returns
     * unchanged.
     */
    public void setRsCode(int resultStatusCode) {
        this.rsCode = String.valueOf(resultStatusCode);
    }

    public void setClientTemplateId(int templateId) {
        this.clientTemplateId = String.valueOf(templateId);
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = String.valueOf(videoPosition);
    }

    public void setClickState(boolean clickState) {
        this.hasClick = clickState;
    }

    /**
     * Returns the raw video position text, or null if it was never set; getVideoPosition converts
     * the same text to a number.
     */
    public String getProgress() {
        return videoPosition;
    }

    public String getRsCode() {
        return this.rsCode;
    }

    public String getClientTemplateId() {
        return clientTemplateId;
    }
}
