/*
 * Gathers values about a clicked view, the screen and request state so they can travel with an ad
 * click, and passes them between components as a Parcelable. Callers fill it through the setters
 * or the view-based constructor. View metrics come from ViewUtils, and most other values are kept
 * as strings. writeToParcel and the Parcel constructor must walk the fields in the same order,
 * which is not the declaration order, so a new field must go at the same position in both.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.ViewUtils;

/**
 * 广告点击请求参数中透传数据实体.
 */
public class CTransportInfo implements Parcelable {
    private static final String TAG = "CTransportInfo";

    /**
     * Only viewCoverRatio and viewAlpha are floats; every other field is a string, so the int
     * status setters convert with String.valueOf.
     */
    public String viewVisibility;
    public float viewCoverRatio;
    public float viewAlpha;
    public String nativeCoordinate;
    public String norCoor;
    public String scrDpi;
    public String appDpi;
    public String scrW;
    public String scrH;
    public String dpToken;
    public String dpRequestId;

    public String trialGameLoadCost;
    public String tokenInfo;
    public String mobCoreSwitchStatus;
    public String canUseMobCoreStatus;
    public String ahpRequestId;
    /**
     * Unlike its neighbours this field is private; the shown code sets it through
     * setAutoExecStatus and otherwise only moves it through the parcel.
     */
    private String autoExecStatus;
    public String actName;
    public String viewPath;
    public String viewDepth;
    public String isCompensation;

    /**
     * injectView wins: when it is non-null it replaces pssView, and viewAlpha is read from
     * whichever view remains. When both are null nothing changes, so the floats keep their earlier
     * values (0 on a new object).
     */
    public void setClickView(View injectView, View pssView) {
        if (injectView != null) {
            pssView = injectView;
        }
        if (pssView != null) {
            viewAlpha = ViewUtils.getViewAlpha(pssView);
            viewCoverRatio = ViewUtils.getViewCoveredRatio(injectView);
        }
    }

    public void setViewVisibility(String viewVisibility){
        this.viewVisibility = viewVisibility;
    }

    /**
     * Uses injectView when non-null, otherwise pssView, and stores the ViewUtils.getViewVisible
     * result in text form. With both views null the previous value is kept.
     */
    public void setViewVisibility(View injectView, View pssView) {
        View view = injectView;
        if (view == null) {
            view = pssView;
        }
        if (view != null) {
            viewVisibility = String.valueOf(ViewUtils.getViewVisible(view));
        }
    }

    /**
     * Stores the int as decimal text, e.g. 1 becomes "1" and -1 becomes "-1".
     */
    public void setCanUseMobCoreStatus(int canUseMobCoreStatus) {
        this.canUseMobCoreStatus = String.valueOf(canUseMobCoreStatus);
    }

    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        this.mobCoreSwitchStatus = String.valueOf(mobCoreSwitchStatus);
    }

    /**
     * Null or empty input is ignored and the old coordinate kept; setNativeCoordinate, by
     * contrast, overwrites with any value, null included.
     */
    public void setCoordinates(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.nativeCoordinate = str;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. If a read throws, the error is logged,
     * fields read so far keep their values, the rest stay null or 0, and the partly filled object
     * is still returned.
     */
    public CTransportInfo(Parcel parcel) {
        try {
            viewVisibility = parcel.readString();
            viewCoverRatio = parcel.readFloat();
            viewAlpha = parcel.readFloat();
            nativeCoordinate = parcel.readString();
            dpToken = parcel.readString();
            dpRequestId = parcel.readString();

            trialGameLoadCost = parcel.readString();
            tokenInfo = parcel.readString();
            mobCoreSwitchStatus = parcel.readString();
            canUseMobCoreStatus = parcel.readString();
            ahpRequestId = parcel.readString();
            autoExecStatus = parcel.readString();
            actName = parcel.readString();
            viewPath = parcel.readString();
            viewDepth = parcel.readString();
            scrDpi = parcel.readString();
            appDpi = parcel.readString();
            scrW = parcel.readString();
            scrH = parcel.readString();
            norCoor = parcel.readString();
            isCompensation = parcel.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "CTransportInfo(Parcel) failed", e);
        }
    }

    public static final Creator<CTransportInfo> CREATOR = new Creator<CTransportInfo>() {
        @Override
        public CTransportInfo createFromParcel(Parcel source) {
            return new CTransportInfo(source);
        }

        @Override
        public CTransportInfo[] newArray(int size) {
            return new CTransportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setNativeCoordinate(String nativeCoordinate) {
        this.nativeCoordinate = nativeCoordinate;
    }

    public void setIsCompensation(String isCompensation){
        this.isCompensation = isCompensation;
    }

    public void setNormalizedCoordinate(String norCoor){
        this.norCoor = norCoor;
    }
    public void setScreenInfo(String scrDpi, String appDpi, String scrW, String scrH){
        this.scrDpi  = scrDpi;
        this.appDpi = appDpi;
        this.scrW = scrW;
        this.scrH = scrH;
    }

    public void setDpToken(String dpToken){
        this.dpToken = dpToken;
    }
    public void setDpRequestId(String dpRequestId){
        this.dpRequestId = dpRequestId;
    }

    public void setTrialGameLoadCost(String trialGameLoadCost){
        this.trialGameLoadCost = trialGameLoadCost;
    }
    public void setTokenInfo(String tokenInfo){
        this.tokenInfo = tokenInfo;
    }

    public void setAhpRequestId(String ahpRequestId){
        this.ahpRequestId = ahpRequestId;
    }

    public void setAutoExecStatus(String autoExecStatus){
        this.autoExecStatus = autoExecStatus;
    }

    public void setViewStructureInfo(String actName, String viewPath, String viewDepth){
        this.actName = actName;
        this.viewPath = viewPath;
        this.viewDepth = viewDepth;
    }

    /**
     * This order is the layout the Parcel constructor depends on. If a write throws, the error is
     * logged rather than rethrown and the fields after it are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(viewVisibility);
            dest.writeFloat(viewCoverRatio);
            dest.writeFloat(viewAlpha);
            dest.writeString(nativeCoordinate);
            dest.writeString(dpToken);
            dest.writeString(dpRequestId);

            dest.writeString(trialGameLoadCost);
            dest.writeString(tokenInfo);
            dest.writeString(mobCoreSwitchStatus);
            dest.writeString(canUseMobCoreStatus);
            dest.writeString(ahpRequestId);
            dest.writeString(autoExecStatus);
            dest.writeString(actName);
            dest.writeString(viewPath);
            dest.writeString(viewDepth);
            dest.writeString(scrDpi);
            dest.writeString(appDpi);
            dest.writeString(scrW);
            dest.writeString(scrH);
            dest.writeString(norCoor);
            dest.writeString(isCompensation);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public CTransportInfo() {

    }

    /**
     * Only viewAlpha and viewCoverRatio are filled here; visibility and the remaining fields are
     * left for the setters.
     */
    public CTransportInfo(View injectView, View pssView) {
        setClickView(injectView, pssView);
    }

    public float getViewAlpha() {
        return viewAlpha;
    }

    public float getViewCoverRatio() {
        return viewCoverRatio;
    }

    public String getViewVisibility() {
        return viewVisibility;
    }

    public String getCanUseMobCoreStatus() {
        return canUseMobCoreStatus;
    }

    public String getMobCoreSwitchStatus() {
        return mobCoreSwitchStatus;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public String getNativeCoordinate() {
        return nativeCoordinate;
    }

    public String getIsCompensation(){
        return isCompensation;
    }

    public String getTrialGameLoadCost() {
        return trialGameLoadCost;
    }

    public String getDpToken() {
        return dpToken;
    }

    public String getDpRequestId() {
        return dpRequestId;
    }

}
