/*
 * Supplies encoded package names, an intent extra key and an action string, each decoded by
 * UCCommonXor8Provider inside its getter. It also supplies device-type flags read from
 * BaseApp.mContext. Every property is a getter with no backing field, so each access decodes or
 * queries again and nothing is cached. BaseApp.mContext must be set before any device flag is
 * read.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.device.UCDeviceTypeFactory

@Keep
object ConstantProvider {

    @JvmStatic
    val providerSecreXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("{mkzmCmq")

    @JvmStatic
    val providerNameAppCodXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("ixxKglm")

    /**
     * startAccountApk uses this as the extra key under which it stores the app info JSON.
     */
    val extraNameAppInfoXor8: String?
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("mp|ziWik|agfWixxafngWcmq")

    val verifyActionStr: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&xdi|ngze&}{mzkmf|mz&{inm&kgf|iafmz")

    /**
     * True only when the fold mode string equals "0"; any other value, including null, gives
     * false.
     */
    @JvmStatic
    val isScreenFold: Boolean
        get() = "0" == UCDeviceInfoUtil.getFoldMode(BaseApp.mContext)

    /**
     * isFoldPhone and isMobilePhone compare the same device-type string, so at most one of them is
     * true at a time.
     */
    @JvmStatic
    val isFoldPhone: Boolean
        get() = "foldPhone" == UCDeviceTypeFactory.getDeviceType(BaseApp.mContext)

    @JvmStatic
    val isMobilePhone: Boolean
        get() = "Mobile" == UCDeviceTypeFactory.getDeviceType(BaseApp.mContext)

    /**
     * ApkInfoUtil.getPkgName probes the package-name properties below in its own fixed order,
     * which differs from the order they are declared here.
     */
    val aCPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxd}{&ikkg}f|")

    val hTPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&`mq|ix&}{mzkmf|mz")

    val greenPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxxg&}{mzkmf|mz")

    val redPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&`mq|ix&~ax")

    val oPPackageName: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gfmxd}{&ikkg}f|")

    val packageNameNewUserCenterXor8: String
        get() = UCCommonXor8Provider.getNormalStrByDecryptXOR8("kge&gxd}{&~ax")

}
