/*
 * Holds one launchable entry with four fields: app name, app id, image URL and launch schema.
 * Entries are built both from server modules and from local history rows. All fields are final and
 * set only in the constructor.
 */
package com.baidu.swan.apps.landscapedevice;

/**
 * 横屏设备适配相关的数据实体
 */
public class LandscapeDeviceDataModel {

    private final String mAppName;

    private final String mAppId;

    private final String mImageUrl;

    private final String mSchema;

    public LandscapeDeviceDataModel(String appName, String appId, String imageUrl, String schema) {
        mAppName = appName;
        mAppId = appId;
        mImageUrl = imageUrl;
        mSchema = schema;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getSchema() {
        return mSchema;
    }

}
