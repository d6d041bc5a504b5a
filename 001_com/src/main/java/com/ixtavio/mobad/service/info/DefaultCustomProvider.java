/*
 * Answers every ICustomProvider query with a fixed value and keeps no state: external-storage
 * writes, location and Wi-Fi state are allowed, phone state and Android ID are refused, alist
 * returns true, and every identifier or location getter returns null.
 */
package com.ixtavio.mobad.service.info;

import com.ixtavio.mobad.ad.ICustomProvider;

public class DefaultCustomProvider implements ICustomProvider {

    @Override
    public boolean isCanUseWriteExternal() {
        return true;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUseLocation() {
        return true;
    }

    @Override
    public boolean isCanUseWifiState() {
        return true;
    }

    @Override
    public String getDevImei() {
        return null;
    }

    @Override
    public LocationProvider getLocation() {
        return null;
    }

    @Override
    public boolean alist() {
        return true;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public String getAndroidId() {
        return null;
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    /**
     * All three minors-mode getters return 0, so callers read the same value for mode, age range
     * and enable flag.
     */
    @Override
    public int getMinorsMode() {
        return 0;
    }

    @Override
    public int getMinorsModeAgeRange() {
        return 0;
    }

    @Override
    public int getMinorsModeEnable() {
        return 0;
    }
}
