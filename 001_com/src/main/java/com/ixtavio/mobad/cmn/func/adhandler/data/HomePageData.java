/*
 * Holds a package name and token info for opening an app's home page from an ad, plus a random
 * request ID made for each instance. The base type reports action type 4 and the
 * InstallHomePageData subclass reports 10. Both share the constructor and validData, which needs a
 * non-empty package name.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.cmn.utils.IdUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class HomePageData implements IActionData {
    public final String pkgName;
    public final String tokenInfo;
    public final String ahpRequestId;
    private static final String TAG = "AdHandler_HomePageData";

    public HomePageData(MaterialData materialData) {
        // A null material gives empty strings, so validData returns false instead of the
        // constructor failing.
        this.pkgName = materialData != null ? materialData.getDownloadPkgName() : "";
        this.tokenInfo = materialData != null ? materialData.getTokenInfo() : "";
        ahpRequestId = IdUtils.getRandomUUID();
    }

    /**
     * Overridable hook; the base version returns false without using its arguments.
     */
    public boolean executeHomePageByMsp(AdContext adContext, AdItemData adItemData, MaterialData materialData, String clickTraceId) {
        long startTime = System.currentTimeMillis();
        return false;
    }

    public static HomePageData create(MaterialData materialData) {
        return new HomePageData(materialData);
    }

    public static InstallHomePageData createInstallHomePage(MaterialData materialData) {
        return new InstallHomePageData(materialData);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(pkgName);
    }

    /**
     * Differs from the parent only in its type number.
     */
    public static class InstallHomePageData extends HomePageData {

        public InstallHomePageData(MaterialData materialData) {
            super(materialData);
        }

        @Override
        public int getType() {
            return 10;
        }
    }
}
