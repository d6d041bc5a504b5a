/*
 * Holds an app ID and extra info from an ad item, plus a fixed business type, for opening a native
 * ad page. It is reported as action type 19.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;

public class WeChatNativePageData implements IActionData {

    /**
     * These fields are not final, so they can change after construction and after validData has
     * been checked.
     */
    public String appId;
    public String businessType;
    public String extInfo;

    public WeChatNativePageData(String appId, String businessType, String extInfo) {
        this.appId = appId;
        this.businessType = businessType;
        this.extInfo = extInfo;
    }

    public static WeChatNativePageData create(AdItemData adItemData) {
        String appId = adItemData.getMiniProgramAppId();
        // create always sets this constant business type, so validity then rests on the app ID and
        // the extra info.
        String businessType = "nativeOpenAdCanvas";
        String extInfo = adItemData.getWechatExtInfo();
        return new WeChatNativePageData(appId, businessType, extInfo);
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public boolean validData() {
        // All three values must be non-empty; a single empty one makes the data invalid.
        return !(TextUtils.isEmpty(appId) || TextUtils.isEmpty(businessType) || TextUtils.isEmpty(extInfo));
    }
}
