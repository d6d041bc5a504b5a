/*
 * Collects the state of one ad click and passes it across processes as a Parcelable. That state
 * includes the ad and material records, event and interaction strings, video progress, click
 * coordinates, acceleration readings, container view info and a pass-through CTransportInfo. Some
 * values are stored as strings but set and read as numbers: the setters convert with
 * String.valueOf and the getters parse them back, with defaults. initCTransportInfoIfNeed creates
 * CTransportInfo on first use, and every setter that hands a value to it calls that method first.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;

/**
 * @Description 广告点击数据
 */
public class AdClickData implements Parcelable {
    private static final String TAG = "AdClickData";

    /**
     * 广告位标识
     */
    public String posId;

    /**
     * 原始广告数据
     */
    public AdItemData adItemData;

    /**
     * 原始广告物料数据
     */
    public MaterialData materialData;

    /**
     * 事件类型
     */
    public String evtType;

    /**
     * 交互类型
     */
    public String aInteractiveMode;

    /**
     * 客户端指定模板id
     */
    private String clientTemplateId;

    /**
     * 落地页样式ID
     */
    public int endPageTemplateId = 0;

    /**
     * [x,y,w,h]
     */
    public int[] coordinates = null;

    /**
     * 视频地址
     */
    public String videoUrl;

    /**
     * 视频时长
     */
    public long videoDuration;

    /**
     * 视频进度
     */
    private String videoPosition;

    /**
     * 广告是否合法
     */
    public boolean valid;

    /**
     * 是否已触发点击
     */
    public boolean hasClick;

    /**
     * 点击广告时App是否处于前台
     */
    public boolean foregroundStatus;

    /**
     * 广告容器信息
     */
    public AdContainerViewInfo adContainerViewInfo;

    /**
     * 信息流广告透传字段
     */
    public volatile CTransportInfo cTransportInfo;

    // 点击时x轴的加速度
    public int xAcc;
    // 点击时y轴的加速度
    public int yAcc;
    // 点击时z轴的加速度
    public int zAcc;
    // 行为来源
    public String actSource;
    // 交互行为
    public String interactiveMode;
    public String actionType;
    /**
    * 跳转结果
    */
    public String jumpRet;
    /**
    * 跳转结果的code值
    */
    private String rsCode;

    /**
     * 深度链路
     */
    public String dlChannel;

    /**
     * 点击响应回执
     */
    public String clickTraceId;

    // 商品ID
    public String productId;

    /**
     * 构造器
     */
    public AdClickData() {
    }

    /**
     * Creates the holder only when it is missing, so the setters that pass values to it never call
     * into null. Later calls keep the existing instance and the values already stored in it.
     */
    private void initCTransportInfoIfNeed() {
        if (cTransportInfo == null) {
            cTransportInfo = new CTransportInfo();
        }
    }

    /**
     * Both container getters return -1 when no container info has been set, so a caller can tell
     * an unknown size from a size of 0 dp.
     */
    public int getAdContainerHeight() {
        if (adContainerViewInfo != null) {
            return adContainerViewInfo.adHeightInDp;
        } else {
            return -1;
        }
    }

    public int getAdContainerWidth() {
        if (adContainerViewInfo != null) {
            return adContainerViewInfo.adWidthInDp;
        } else {
            return -1;
        }
    }

    /**
     * 获取客户端指定的模板ID
     */
    public int getTemplateId() {
        int templateId = 0;
        try {
            // A null or empty id gives 0, and a string that is not a valid int is logged and also
            // gives 0. Example: setClientTemplateId(12) stores "12", which parses back to 12.
            templateId = !TextUtils.isEmpty(clientTemplateId) ? Integer.parseInt(clientTemplateId) : 0;
        } catch (Exception e) {
            LogTool.w(TAG, "getTemplateId() failed", e);
        }
        return templateId;
    }

    public long getVideoPosition() {
        // Returns -1 when no position has been set or the stored string cannot be parsed as a
        // long. Example: setVideoPosition(3500) stores "3500", which returns 3500.
        long videoPosition = -1l;
        try {
            videoPosition = !TextUtils.isEmpty(this.videoPosition) ? Long.parseLong(this.videoPosition) : -1l;
        } catch (Exception e) {
            LogTool.w(TAG, "getVideoPosition() failed", e);
        }
        return videoPosition;
    }

    public void setAdContainer(View adContainer) {
        // A null view is ignored, and foregroundStatus and the container info stay as they were.
        // Otherwise the foreground flag is recomputed from the view, and an existing
        // AdContainerViewInfo is updated in place rather than replaced.
        if (adContainer != null) {
            this.foregroundStatus = ViewUtils.isAppForeground(adContainer.getContext(), adContainer);
            if (adContainerViewInfo == null) {
                adContainerViewInfo = new AdContainerViewInfo(adContainer);
            } else {
                adContainerViewInfo.setAdContainer(adContainer);
            }
        }
    }

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void setAhpRequestId(String ahpRequestId) {
        initCTransportInfoIfNeed();
        cTransportInfo.setAhpRequestId(ahpRequestId);
    }

    public void setAutoExecStatus(String autoExecStatus) {
        initCTransportInfoIfNeed();
        cTransportInfo.setAutoExecStatus(autoExecStatus);
    }

    public void setCanUseMobCoreStatus(int status) {
        initCTransportInfoIfNeed();
        if (cTransportInfo != null) {
            cTransportInfo.setCanUseMobCoreStatus(status);
        }
    }

    /**
     * 设置点击相关View，以及View相关埋点透传数据
     *
     * @param clickView
     * @param adContainer
     */
    public void setClickView(View clickView, View adContainer) {
        // The holder is created first, so that both calls, which receive the same click view and
        // container, run on a non-null instance.
        initCTransportInfoIfNeed();
        cTransportInfo.setClickView(clickView, adContainer);
        cTransportInfo.setViewVisibility(clickView, adContainer);
    }

    public void setClickState(boolean hasClick) {
        this.hasClick = hasClick;
    }

    /**
     * 设置客户端指定的模板ID
     */
    public void setClientTemplateId(int clientTemplateId) {
        this.clientTemplateId = String.valueOf(clientTemplateId);
    }

    public void setDpRequestId(String dpRequestId) {
        initCTransportInfoIfNeed();
        cTransportInfo.setDpRequestId(dpRequestId);
    }

    public void setDpToken(String dpToken) {
        initCTransportInfoIfNeed();
        cTransportInfo.setDpToken(dpToken);
    }

    public void setMobCoreSwitchStatus(int status) {
        initCTransportInfoIfNeed();
        if (cTransportInfo != null) {
            cTransportInfo.setMobCoreSwitchStatus(status);
        }
    }

    public void setNativeCoordinate(String nativeCoordinate) {
        initCTransportInfoIfNeed();
        cTransportInfo.setCoordinates(nativeCoordinate);
    }

    public void setRsCode(int rsCode) {
        // Stored as a string, the form getRsCode returns and the parcel carries; for example, 7
        // becomes "7".
        this.rsCode = String.valueOf(rsCode);
    }

    public void setTokenInfo(String tokenInfo) {
        initCTransportInfoIfNeed();
        cTransportInfo.setTokenInfo(tokenInfo);
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = String.valueOf(videoPosition);
    }

    /**
     * 序列化
     */
    public static final Creator<AdClickData> CREATOR = new Creator<AdClickData>() {

        public AdClickData createFromParcel(Parcel in) {
            return new AdClickData(in);
        }

        public AdClickData[] newArray(int size) {
            return new AdClickData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // writeParcelable records the class with each nested object and writes a null member as
        // null, which reads back as null. A failure partway through is logged, and the parcel
        // keeps only the fields written before it.
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeString(evtType);
            dest.writeString(aInteractiveMode);
            dest.writeString(clientTemplateId);
            dest.writeInt(endPageTemplateId);
            // writeIntArray writes a null array as length -1, and createIntArray reads that back
            // as null.
            dest.writeIntArray(coordinates);
            dest.writeString(videoUrl);
            dest.writeLong(videoDuration);
            dest.writeString(videoPosition);
            // Each boolean is sent as a single byte, 1 for true and 0 for false; the reader treats
            // any nonzero byte as true.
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
     * 反序列化
     */
    public AdClickData(Parcel in) {
        // Reads in writeToParcel's order. Each readParcelable call gets the class loader of its
        // nested type to look up that type's CREATOR. If a read throws, the remaining fields keep
        // their defaults and the error is only logged.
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

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClientTemplateId() {
        return clientTemplateId;
    }

    /**
     * Returns the raw stored string, which is null if setVideoPosition was never called; in that
     * case getVideoPosition returns -1.
     */
    public String getProgress() {
        return videoPosition;
    }

    public String getRsCode() {
        return rsCode;
    }
}
