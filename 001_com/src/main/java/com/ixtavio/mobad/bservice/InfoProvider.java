package com.ixtavio.mobad.bservice;

import android.content.Context;

import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.service.info.ClassifyByAgeInfo;
import com.ixtavio.mobad.service.info.CustomInfoController;
import com.ixtavio.mobad.service.info.InfoManager;

/**
 * 信息提供者: the session's Info, the host's minors-mode values and age provider, and the values the
 * host sets while running (key words, trace data, enter mode, ad motion policy). exit drops them.
 */
public class InfoProvider {
    private static final int DEFAULT_AD_MOTION_POLICY_ALLOW = 1;

    private volatile Info mInfo;
    private Context mContext;
    private String mAppName;
    private InfoManager.IClassifyByAgeProvider mAgeProvider;
    private volatile String mClassifyByAgeCache = ClassifyByAgeInfo.AGE_PROVIDER_DEFAULT_EMPTY;
    private int mMinorsMode;
    private int mMinorsModeEnable;
    private int mMinorsModeAgeRange;
    private volatile String mKeyWords;
    private volatile String mAdTraceData;
    private volatile String mEnterMod;
    private volatile int mAdMotionPolicy = DEFAULT_AD_MOTION_POLICY_ALLOW;

    public synchronized void init(Context context, Info info, String appName, InfoManager.IClassifyByAgeProvider ageProvider,
                                  int minorsMode, int minorsModeEnable, int minorsModeAgeRange) {
        mContext = context.getApplicationContext();
        mAppName = appName;
        mAgeProvider = ageProvider;
        mMinorsMode = minorsMode;
        mMinorsModeEnable = minorsModeEnable;
        mMinorsModeAgeRange = minorsModeAgeRange;
        mInfo = info;
    }

    public synchronized void exit() {
        mInfo = null;
        mAgeProvider = null;
        mClassifyByAgeCache = ClassifyByAgeInfo.AGE_PROVIDER_DEFAULT_EMPTY;
        mKeyWords = null;
        mAdTraceData = null;
        mEnterMod = null;
        mAdMotionPolicy = DEFAULT_AD_MOTION_POLICY_ALLOW;
    }

    /**
     * Asks the host's provider and keeps its answer for getClassifyByAgeCache; without a provider
     * the empty default.
     */
    public String getClassifyByAgeProvider() {
        InfoManager.IClassifyByAgeProvider provider = mAgeProvider;
        String classify = provider == null ? null : provider.getClassifyByAge();
        if (classify == null) {
            classify = ClassifyByAgeInfo.AGE_PROVIDER_DEFAULT_EMPTY;
        }
        mClassifyByAgeCache = classify;
        return classify;
    }

    public String getClassifyByAgeCache() {
        return mClassifyByAgeCache;
    }

    /**
     * True once init has handed in the session's Info.
     */
    public boolean validInfo() {
        return mInfo != null;
    }

    /**
     * What the host lets the SDK collect.
     */
    public ICustomProvider getIInfoController() {
        return CustomInfoController.getInstance();
    }

    public String getAppId() {
        Info info = mInfo;
        return info == null ? null : info.appId;
    }

    public String getAppVerName() {
        Info info = mInfo;
        return info == null ? null : info.appVerName;
    }

    public String getAppPackageName() {
        Info info = mInfo;
        return info == null ? null : info.appPackageName;
    }

    public int getAppVerCode() {
        Info info = mInfo;
        return info == null ? 0 : info.appVerCode;
    }

    /**
     * The instant platform's version when the ads run in an installed instant platform, else the
     * app's version name.
     */
    public String getInstantOrAppVerName() {
        InfoManager.InstantPlatformInfo instantPlatformInfo = InfoManager.getInstance().getInstantPlatformInfo();
        if (instantPlatformInfo != null && instantPlatformInfo.isInstantPlatformInstalled()) {
            return instantPlatformInfo.getVersion();
        }
        Info info = mInfo;
        return info == null ? null : info.appVerName;
    }

    public boolean isTouristMode() {
        Info info = mInfo;
        return info != null && info.touristMode;
    }

    public String getEnterSource() {
        Info info = mInfo;
        return info == null ? "" : info.enterSource;
    }

    public int getMinorsMode() {
        return mMinorsMode;
    }

    public int getMinorsModeEnable() {
        return mMinorsModeEnable;
    }

    public int getMinorsModeAgeRange() {
        return mMinorsModeAgeRange;
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public boolean setKeyWords(String keyWords) {
        mKeyWords = keyWords;
        return true;
    }

    public String getAdTraceData() {
        return mAdTraceData;
    }

    public void setAdTraceData(String adTraceData) {
        mAdTraceData = adTraceData;
    }

    public String getEnterMod() {
        return mEnterMod;
    }

    public void setEnterMod(String enterMod) {
        mEnterMod = enterMod;
    }

    public int getAdMotionPolicy() {
        return mAdMotionPolicy;
    }

    public void setAdMotionPolicy(int adMotionPolicy) {
        mAdMotionPolicy = adMotionPolicy;
    }
}
