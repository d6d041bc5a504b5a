/*
 * Holds an app's package name and integer version and converts them to and from JSON text.
 * fromGson parses with org.json, despite its name, and reads "packageName" and "appVersion" only
 * when they are present and not JSON null. toJson writes those two fields plus two more keys whose
 * names come from ConstantProvider.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.text.TextUtils;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :应用信息
 */
@Keep
public class AppInfo {
    private static final String CONST_APP_VERSION = "appVersion";
    private static final String CONST_PACKAGE_NAME = "packageName";
    public int appVersion;
    public String packageName;

    /**
     * Returns null for null or empty input and for text that is not a JSON object; missing fields
     * stay at null and 0.
     */
    public static AppInfo fromGson(String jsonString) {
        AppInfo data = null;
        if (TextUtils.isEmpty(jsonString)) {
            return data;
        }

        try {
            data = new AppInfo();
            JSONObject jsObj = new JSONObject(jsonString);

            if (!jsObj.isNull(CONST_PACKAGE_NAME) && jsObj.get(CONST_PACKAGE_NAME) != JSONObject.NULL) {
                data.setPackageName(jsObj.getString(CONST_PACKAGE_NAME));
            }

            // The version is read as a string and then parsed, so both 12 and "12" give 12. A
            // value like "1.2" fails to parse, is logged, and leaves appVersion at 0 without
            // discarding the object.
            if (!jsObj.isNull(CONST_APP_VERSION) && jsObj.get(CONST_APP_VERSION) != JSONObject.NULL) {
                try {
                    data.setAppVersion(Integer.parseInt(jsObj.getString(CONST_APP_VERSION)));
                } catch (Exception e) {
                    UCLogUtil.e(e);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    public static String toJson(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The first ConstantProvider key repeats the package name; the second is always
            // written as an empty string.
            jsonObject.put(ConstantProvider.getProviderNameAppCodXor8(), appInfo.getPackageName());
            jsonObject.put(ConstantProvider.getProviderSecreXor8(), "");
            jsonObject.put(CONST_PACKAGE_NAME, appInfo.getPackageName());
            jsonObject.put(CONST_APP_VERSION, appInfo.getAppVersion());

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
