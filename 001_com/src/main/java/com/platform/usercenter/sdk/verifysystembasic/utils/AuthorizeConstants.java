/*
 * Holds string and int constants for the verify system basic module. Each String is produced once,
 * when the class is initialized, by passing an encoded literal to
 * UCCommonXor8Provider.getNormalStrByDecryptXOR8, so the literals in the source are not the
 * runtime values. An exception thrown by that call would stop the class from loading.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;

/**
 * 第三方登录常量
 */
public class AuthorizeConstants {

    /**
     * AUTHORIZE_ group: one decoded value for each of the suffixes FB, GG, WX and PENGUIN.
     */
    public static final String AUTHORIZE_FB = UCCommonXor8Provider.getNormalStrByDecryptXOR8("nikmjggc");
    public static final String AUTHORIZE_GG = UCCommonXor8Provider.getNormalStrByDecryptXOR8("oggodm");
    public static final String AUTHORIZE_WX = UCCommonXor8Provider.getNormalStrByDecryptXOR8("\u007fmk`i|");
    public static final String AUTHORIZE_PENGUIN = UCCommonXor8Provider.getNormalStrByDecryptXOR8("yy");

    /**
     * AUTH_TYPE_ values pair with the AUTHORIZE_ ones by suffix, except the last, which is named
     * KK here and PENGUIN above.
     */
    public static final String AUTH_TYPE_FB = UCCommonXor8Provider.getNormalStrByDecryptXOR8("NJ");


    public static final String AUTH_TYPE_GG = UCCommonXor8Provider.getNormalStrByDecryptXOR8("OGGODM");
    public static final String AUTH_TYPE_WX = UCCommonXor8Provider.getNormalStrByDecryptXOR8("_MAWPAF");
    public static final String AUTH_TYPE_KK = UCCommonXor8Provider.getNormalStrByDecryptXOR8("YY");


    /**
     * PKG_ values use the same four suffixes as the AUTH_TYPE_ group and are decoded in the same
     * way.
     */
    public static final String PKG_FB = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&nikmjggc&ci|ifi");
    public static final String PKG_GG = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&iflzgal&k`zgem");
    public static final String PKG_WX = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&|mfkmf|&ee");
    public static final String PKG_KK = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&|mfkmf|&egjadmyy");

    /**
     * Plain int codes that are not decoded; the three values are distinct, so a result code
     * matches at most one of them.
     */
    public static final int THIRD_PARTY_AUTH_TYPE = 0;
    public static final int THIRD_PARTY_CANCEL_TYPE = 6001;
    public static final int THIRD_PARTY_ERROR_TYPE = 6002;

}
