/*
 * Gathers click-time context for an ad view and ships it as a Parcelable. This covers visibility,
 * alpha and cover ratio measured through ViewUtils, plus coordinates, screen and view-structure
 * strings, tokens, request ids and switch statuses. The View-based setters measure a view once and
 * store plain numbers or strings; the other setters store what they are given, and nothing in the
 * class re-measures later. All twenty fields, including the private autoExecStatus, are written
 * and read in one fixed order, which must stay identical in both methods.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.ViewUtils;

public class CTransportInfo implements Parcelable {

    private static final String TAG = "CTransportInfo";
    /**
     * Holds the text "true" or "false" when filled by the View-based setViewVisibility. The String
     * overload accepts any value.
     */
    public String viewVisibility;
    public float viewCoverRatio;
    public float viewAlpha;
    public String nativeCoordinate;
    public String dpToken;
    public String dpRequestId;

    public String trialGameLoadCost;
    public String tokenInfo;
    public String mobCoreSwitchStatus;
    public String canUseMobCoreStatus;
    public String ahpRequestId;

    /**
     * Has a setter but no getter, so this value leaves the object only through the parcel.
     */
    private String autoExecStatus;
    public String actName;
    public String viewPath;
    public String viewDepth;
    public String scrDpi;
    public String appDpi;
    public String scrW;
    public String scrH;
    public String norCoor;

    public CTransportInfo() {
    }

    /**
     * Measures alpha and cover ratio at construction. Visibility is not recorded here and needs a
     * separate setViewVisibility call.
     */
    public CTransportInfo(View rootView, View clickView) {
        setClickView(rootView, clickView);
    }

    /**
     * Any read failure is logged and swallowed. Fields after the failing one keep their defaults:
     * null strings and 0f floats.
     */
    public CTransportInfo(Parcel in) {
        try {
            viewVisibility = in.readString();
            viewCoverRatio = in.readFloat();
            viewAlpha = in.readFloat();
            nativeCoordinate = in.readString();
            dpToken = in.readString();
            dpRequestId = in.readString();

            trialGameLoadCost = in.readString();
            tokenInfo = in.readString();
            mobCoreSwitchStatus = in.readString();
            canUseMobCoreStatus = in.readString();
            ahpRequestId = in.readString();

            autoExecStatus = in.readString();
            actName = in.readString();
            viewPath = in.readString();
            viewDepth = in.readString();
            scrDpi = in.readString();
            appDpi = in.readString();
            scrW = in.readString();
            scrH = in.readString();
            norCoor = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "CTransportInfo(Parcel) failed", e);
        }
    }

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
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CTransportInfo> CREATOR = new Creator<CTransportInfo>() {
        @Override
        public CTransportInfo createFromParcel(Parcel in) {
            return new CTransportInfo(in);
        }

        @Override
        public CTransportInfo[] newArray(int size) {
            return new CTransportInfo[size];
        }
    };

    public String getCanUseMobCoreStatus() {
        return canUseMobCoreStatus;
    }

    public String getDpRequestId() {
        return dpRequestId;
    }

    public String getDpToken() {
        return dpToken;
    }

    public String getMobCoreSwitchStatus() {
        return mobCoreSwitchStatus;
    }

    public String getNativeCoordinate() {
        return nativeCoordinate;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public String getTrialGameLoadCost() {
        return trialGameLoadCost;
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

    /**
     * 记录视图透明度（rootView 为空时取 clickView）及 rootView 的遮挡比例
     */
    public void setClickView(View rootView, View clickView) {
        // Reassigning clickView means rootView wins whenever it is present. clickView is used only
        // as a fallback for the alpha reading.
        if (rootView != null) {
            clickView = rootView;
        }

        // Nothing is recorded when both views are null. The cover ratio is always computed from
        // rootView as passed, so when only clickView is given, ViewUtils receives null for that
        // measurement.
        if (clickView != null) {
            this.setViewAlpha(ViewUtils.getViewAlpha(clickView));
            this.setViewCoverRatio(ViewUtils.getViewCoveredRatio(rootView));
        }
    }

    public void setAhpRequestId(String ahpRequestId) {
        this.ahpRequestId = ahpRequestId;
    }

    public void setAutoExecStatus(String autoExecStatus) {
        this.autoExecStatus = autoExecStatus;
    }

    /**
     * Stores the int as its decimal string; for example 1 becomes "1" and -1 becomes "-1".
     */
    public void setCanUseMobCoreStatus(int canUseMobcoreStatus) {
        String result = String.valueOf(canUseMobcoreStatus);
        this.canUseMobCoreStatus = result;
    }

    /**
     * 手动填充坐标
     */
    public void setCoordinates(String result) {
        // Null or empty input is ignored and any earlier coordinate is kept. setNativeCoordinate,
        // by contrast, overwrites unconditionally.
        if (!TextUtils.isEmpty(result)) {
            this.setNativeCoordinate(result);
        }
    }

    public void setDpRequestId(String dpRequestId) {
        this.dpRequestId = dpRequestId;
    }

    public void setDpToken(String dpToken) {
        this.dpToken = dpToken;
    }

    /**
     * Same int-to-string conversion as setCanUseMobCoreStatus; for example 0 is stored as "0".
     */
    public void setMobCoreSwitchStatus(int mobcoreStatus) {
        String result = String.valueOf(mobcoreStatus);
        this.mobCoreSwitchStatus = result;
    }

    public void setNativeCoordinate(String nativeCoordinate) {
        this.nativeCoordinate = nativeCoordinate;
    }

    public void setNormalizedCoordinate(String normalizedCoordinate) {
        this.norCoor = normalizedCoordinate;
    }

    /**
     * All four values are stored as given, including null. The second argument goes into appDpi.
     */
    public void setScreenInfo(String scr_dpi, String app_ppi, String scr_w, String scr_h) {
        this.scrDpi = scr_dpi;
        this.appDpi = app_ppi;
        this.scrW = scr_w;
        this.scrH = scr_h;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public void setTrialGameLoadCost(String loadCost) {
        this.trialGameLoadCost = loadCost;
    }

    public void setViewAlpha(float viewAlpha) {
        this.viewAlpha = viewAlpha;
    }

    public void setViewCoverRatio(float viewCoverRatio) {
        this.viewCoverRatio = viewCoverRatio;
    }

    /**
     * The third argument, vTime, is stored in viewDepth.
     */
    public void setViewStructureInfo(String activity, String vPath, String vTime) {
        this.actName = activity;
        this.viewPath = vPath;
        this.viewDepth = vTime;
    }

    /**
     * 记录视图可见性，rootView 为空时取 clickView
     */
    public void setViewVisibility(View rootView, View clickView) {
        if (rootView != null) {
            clickView = rootView;
        }
        if (clickView != null) {
            // ViewUtils returns an int, and only 1 counts as visible. The result is stored as the
            // string "true" or "false".
            boolean viewVisible = ViewUtils.getViewVisible(clickView) == 1;
            this.setViewVisibility(String.valueOf(viewVisible));
        }
    }

    public void setViewVisibility(String viewVisibility) {
        this.viewVisibility = viewVisibility;
    }
}
