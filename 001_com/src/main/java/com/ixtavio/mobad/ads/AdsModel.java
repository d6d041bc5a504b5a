package com.ixtavio.mobad.ads;

/**
 * The ads core's model. No ads core is connected (see AdsInfoManager), so its version code is 0.
 */
public class AdsModel {
    private static final AdsModel sInstance = new AdsModel();

    public static AdsModel getInstance() {
        return sInstance;
    }

    public int getCoreVerCode() {
        return 0;
    }
}
