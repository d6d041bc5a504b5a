// Stand-in for com.baidu.ubc.service.AppConfigServiceManager of Baidu's UBC statistics library (no
// registry serves it): called members only. The host config the statistics library reads: its
// values live in the app's shared preferences, under the keys and prefix DependConstants names. No
// upload server is named in this build, so the upload host is empty and urls get no common
// parameters.
package com.baidu.ubc.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.ubc.impl.DependConstants;
import com.baidu.ubc.inter.IAppConfigService;

public class AppConfigServiceManager implements IAppConfigService {
    private static final String PREFS = "ubc_app_config";

    private final Context context;
    private final boolean debug;
    private final SharedPreferences prefs;

    public AppConfigServiceManager(Context context, boolean isDebug) {
        this.context = context.getApplicationContext();
        this.debug = isDebug;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public String getCommonParamUrl(String oldUrl) {
        return oldUrl;
    }

    @Override
    public String getNoPrivacyCommonParamUrl(String oldUrl) {
        return oldUrl;
    }

    @Override
    public int getFlowHandleFromConfig() {
        return prefs.getInt(DependConstants.KEY_FLOW_HANDLE, 0);
    }

    @Override
    public void saveFlowHandleToConfig(int flow) {
        prefs.edit().putInt(DependConstants.KEY_FLOW_HANDLE, flow).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getStoragePrefix() {
        return DependConstants.UBC_STORAGE_PREFIX;
    }

    @Override
    public String getUploadHost(boolean isHttp) {
        return "";
    }

    @Override
    public boolean isDebug() {
        return debug;
    }
}
