package com.ixtavio.mobad.service.info;

import android.content.Context;

/**
 * 信息管理器: holds the platform and SDK information the host hands in at init, for the requests
 * and reports that read it; exit drops it.
 */
public class InfoManager {

    /**
     * 宿主应用信息
     */
    public interface AppInfo {
        String getAppId();

        String getPackageName();

        int getAppVerCode();

        String getAppVerName();
    }

    /**
     * SDK版本信息
     */
    public interface SdkInfo {
        int getSdkVerCode();

        String getSdkVerName();

        int getCoverVerCode();
    }

    /**
     * 无感闪应用平台信息
     */
    public interface InstantPlatformInfo {
        String getVersion();

        String getSdkVersion();

        boolean isInstantPlatformInstalled();

        void refreshForCache();
    }

    /**
     * 无感闪游戏平台信息
     */
    public interface XgamePlatformInfo {
        String getVersion();

        String getSdkVersion();

        boolean isInstalled();

        void refreshForCache();
    }

    /**
     * 快游戏额外信息
     */
    public interface QGExtraInfo {
        long getUserLoginTimestamp();

        String getSceneExtra();
    }

    /**
     * 分年龄段的合规标识提供者
     */
    public interface IClassifyByAgeProvider {
        String getClassifyByAge();
    }

    private static volatile InfoManager sInstance;

    private Context mContext;
    private volatile InstantPlatformInfo mInstantPlatformInfo;
    private volatile XgamePlatformInfo mXgamePlatformInfo;
    private SdkInfo mSdkInfo;
    private QGExtraInfo mQGExtraInfo;

    private InfoManager() {
    }

    public static InfoManager getInstance() {
        if (sInstance == null) {
            synchronized (InfoManager.class) {
                if (sInstance == null) {
                    sInstance = new InfoManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, InstantPlatformInfo instantPlatformInfo, XgamePlatformInfo xgamePlatformInfo,
                                  SdkInfo sdkInfo, QGExtraInfo qgExtraInfo) {
        mContext = context == null ? null : context.getApplicationContext();
        mInstantPlatformInfo = instantPlatformInfo;
        mXgamePlatformInfo = xgamePlatformInfo;
        mSdkInfo = sdkInfo;
        mQGExtraInfo = qgExtraInfo;
    }

    public InstantPlatformInfo getInstantPlatformInfo() {
        return mInstantPlatformInfo;
    }

    public XgamePlatformInfo getXgamePlatformInfo() {
        return mXgamePlatformInfo;
    }

    public synchronized void exit() {
        mContext = null;
        mInstantPlatformInfo = null;
        mXgamePlatformInfo = null;
        mSdkInfo = null;
        mQGExtraInfo = null;
    }
}
