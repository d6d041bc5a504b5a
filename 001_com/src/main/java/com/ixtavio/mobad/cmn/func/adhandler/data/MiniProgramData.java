/*
 * Holds a mini program's app ID from the ad item and its ID and path from the material, reported
 * as action type 8.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class MiniProgramData implements IActionData {
    public final String id;
    public final String path;
    public final String appId;
    public MiniProgramData(String id, String path, String appId) {
        this.id = id;
        this.path = path;
        this.appId = appId;
    }


    public static MiniProgramData createMiniData(AdItemData itemData, MaterialData materialData) {
        String appId = itemData.getMiniProgramAppId();
        String id = materialData.getMiniProgramId();
        String path = materialData.getMiniProgramPath();
        return new MiniProgramData(id, path, appId);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public boolean validData() {
        // The path is optional: an app ID and an ID with an empty path still count as valid.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(id);
    }
}
