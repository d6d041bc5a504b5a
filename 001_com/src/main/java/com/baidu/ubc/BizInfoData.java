/*
 * Holds one business line's identity (name, app, device id, version) and turns it into a JSON
 * object string. UBCGroupServiceManager keys its services by the name and passes this string to
 * each service it creates.
 */
package com.baidu.ubc;

import org.json.JSONException;
import org.json.JSONObject;

public class BizInfoData {
    private static final boolean DEBUG = false;
    private static final String KEY_BIZ_NAME = "name";
    private static final String KEY_BIZ_APP = "app";
    private static final String KEY_BIZ_UID = "uid";
    private static final String KEY_BIZ_VERSION = "version";
    private String mBizName;
    private String mAppName;
    private String mDeviceId;
    private String mVersion;

    public BizInfoData(String bizName, String appName, String deviceId, String version) {
        mBizName = bizName;
        mAppName = appName;
        mDeviceId = deviceId;
        mVersion = version;
    }

    /**
     * Keys are name, app, uid and version. org.json drops a key whose value is null, so new
     * BizInfoData("a", null, "", "1") gives an object with only name, uid and version.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_BIZ_NAME, mBizName);
            jsonObject.put(KEY_BIZ_APP, mAppName);
            jsonObject.put(KEY_BIZ_UID, mDeviceId);
            jsonObject.put(KEY_BIZ_VERSION, mVersion);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }


    public String getAppName() {
        return mAppName;
    }

    public String getBizName() {
        return mBizName;
    }


    public String getDeviceId() {
        return mDeviceId;
    }


    public String getVersion() {
        return mVersion;
    }



}
