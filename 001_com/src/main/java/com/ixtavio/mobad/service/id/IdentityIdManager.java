package com.ixtavio.mobad.service.id;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixtavio.mobad.ad.ICustomProvider;
import com.oplus.stdid.bean.StdIDInfo;
import com.oplus.stdid.sdk.StdIDSDK;

/**
 * 设备标识管理器: the device ids the SDK may send (the standard ids of the device's id service and
 * the Android id), and whether the host lets it use the OUID. In tourist mode no id is read.
 */
public class IdentityIdManager {

    private static volatile IdentityIdManager sInstance;

    private volatile Context mContext;
    private volatile boolean mTouristMode;
    private volatile ICustomProvider mCustomProvider;
    private volatile boolean mAppOUIDStatus;

    private IdentityIdManager() {
    }

    public static IdentityIdManager getInstance() {
        if (sInstance == null) {
            synchronized (IdentityIdManager.class) {
                if (sInstance == null) {
                    sInstance = new IdentityIdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param touristMode in tourist mode every id answers ""
     */
    public synchronized void init(Context context, boolean touristMode, ICustomProvider customProvider) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mTouristMode = touristMode;
        mCustomProvider = customProvider;
    }

    public void setAppOUIDStatus(boolean appOUIDStatus) {
        mAppOUIDStatus = appOUIDStatus;
    }

    public boolean getAppOUIDStatus() {
        return mAppOUIDStatus;
    }

    private StdIDInfo stdIds(int type) {
        Context context = mContext;
        if (context == null || mTouristMode) {
            return null;
        }
        return StdIDSDK.getStdIds(context, type);
    }

    private static String orEmpty(String id) {
        return id == null ? "" : id;
    }

    public String getOUID() {
        StdIDInfo info = stdIds(StdIDInfo.Type_OUID);
        return info == null ? "" : orEmpty(info.getOUID());
    }

    public String getDUID() {
        StdIDInfo info = stdIds(StdIDInfo.Type_DUID);
        return info == null ? "" : orEmpty(info.getDUID());
    }

    public String getGUID() {
        StdIDInfo info = stdIds(StdIDInfo.Type_GUID);
        return info == null ? "" : orEmpty(info.getGUID());
    }

    /**
     * Whether this app may read the device's OUID (the id service grants it).
     */
    public boolean getOUIDStatus() {
        Context context = mContext;
        return context != null && !mTouristMode && StdIDSDK.checkSelfOUIDPermission(context) == 0;
    }

    /**
     * The Android id when the host lets the SDK read it, else the one the host gives; "" in tourist
     * mode or when neither is there.
     */
    public String getAnId() {
        Context context = mContext;
        ICustomProvider provider = mCustomProvider;
        if (context == null || mTouristMode || provider == null) {
            return "";
        }
        if (provider.isCanUseAndroidId()) {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        String androidId = provider.getAndroidId();
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }
}
