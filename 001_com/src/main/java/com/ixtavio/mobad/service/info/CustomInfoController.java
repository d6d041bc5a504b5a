package com.ixtavio.mobad.service.info;

import android.content.Context;

import com.ixtavio.mobad.ad.ICustomProvider;

/**
 * 定制信息控制器: answers what the host's ICustomProvider allows the SDK to collect; before init and
 * after exit the DefaultCustomProvider's answers apply.
 */
public class CustomInfoController implements ICustomProvider {

    private static volatile CustomInfoController sInstance;

    private volatile ICustomProvider mProvider = new DefaultCustomProvider();

    private CustomInfoController() {
    }

    public static CustomInfoController getInstance() {
        if (sInstance == null) {
            synchronized (CustomInfoController.class) {
                if (sInstance == null) {
                    sInstance = new CustomInfoController();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, ICustomProvider customProvider, boolean appOUIDStatus) {
        mProvider = customProvider != null ? customProvider : new DefaultCustomProvider();
    }

    public void exit() {
        mProvider = new DefaultCustomProvider();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return mProvider.isCanUseWriteExternal();
    }

    @Override
    public boolean isCanUsePhoneState() {
        return mProvider.isCanUsePhoneState();
    }

    @Override
    public boolean isCanUseLocation() {
        return mProvider.isCanUseLocation();
    }

    @Override
    public boolean isCanUseWifiState() {
        return mProvider.isCanUseWifiState();
    }

    @Override
    public String getDevImei() {
        return mProvider.getDevImei();
    }

    @Override
    public LocationProvider getLocation() {
        return mProvider.getLocation();
    }

    @Override
    public boolean alist() {
        return mProvider.alist();
    }

    @Override
    public boolean isCanUseAndroidId() {
        return mProvider.isCanUseAndroidId();
    }

    @Override
    public String getAndroidId() {
        return mProvider.getAndroidId();
    }

    @Override
    public String getMacAddress() {
        return mProvider.getMacAddress();
    }

    @Override
    public int getMinorsMode() {
        return mProvider.getMinorsMode();
    }

    @Override
    public int getMinorsModeAgeRange() {
        return mProvider.getMinorsModeAgeRange();
    }

    @Override
    public int getMinorsModeEnable() {
        return mProvider.getMinorsModeEnable();
    }
}
