/*
 * Returns the version name or code of an installed app store package. It prefers the package named
 * by the plain literal when that package is installed, and otherwise queries the package whose
 * name is Base64-decoded when the class loads.
 */
package com.ixtavio.cmn.utils;

import android.content.Context;

import com.ixtavio.cmn.an.crypt.Base64Tool;
import com.ixtavio.cmn.an.syssvc.pkg.PkgMgrTool;

public class MarketUtils {

    public static final String MARKET_PKG_NAME = Base64Tool.decodeToString("Y29tLm9wcG8ubWFya2V0");
    public static final String HEYTAP_MARKET_PKG_NAME = "com.heytap.market";

    public static final String getPkgVerName(Context context) {
        if (PkgMgrTool.hasPkgInstalled(context, HEYTAP_MARKET_PKG_NAME)) {
            return PkgMgrTool.getAppVerName(context, HEYTAP_MARKET_PKG_NAME);
        } else {
            return PkgMgrTool.getAppVerName(context, MARKET_PKG_NAME);
        }

    }

    /**
     * Uses the same fallback order as getPkgVerName, so the name and the code come from the same
     * package unless its install state changes between the two calls.
     */
    public static final int getPkgVerCode(Context context) {
        if (PkgMgrTool.hasPkgInstalled(context, HEYTAP_MARKET_PKG_NAME)) {
            return PkgMgrTool.getAppVerCode(context, HEYTAP_MARKET_PKG_NAME);
        } else {
            return PkgMgrTool.getAppVerCode(context, MARKET_PKG_NAME);
        }
    }
}
