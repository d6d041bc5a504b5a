package com.ixtavio.mobad.ads;

/**
 * The ads service app's info. The tree names no such app (package or lowest version), so none is
 * found and no ads version is supported.
 */
public class AdsInfoManager {
    private static final AdsInfoManager sInstance = new AdsInfoManager();

    public static AdsInfoManager getInstance() {
        return sInstance;
    }

    public boolean isSupportAdsVer() {
        return false;
    }
}
