// Stand-in for com.baidu.swan.apps.launch.model.SwanAppLaunchInfo of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. An app's launch parameters, kept in a
// property bucket like the runtime's other launch models.
package com.baidu.swan.apps.launch.model;

import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.pms.model.PMSAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SwanAppLaunchInfo<SelfT extends SwanAppLaunchInfo<SelfT>> extends Properties<SelfT> {
    private static final String KEY_LAUNCH_SCHEME = "mLaunchScheme";
    private static final String KEY_APP_TITLE = "mAppTitle";
    private static final String KEY_NAVIGATE_BAR_COLOR = "mNavigateBarColor";
    private static final String KEY_LAUNCH_FROM = "mFrom";
    private static final String KEY_LOCK_SCREEN_LAUNCH_PATH = "lockScreenLaunchPath";
    private static final String KEY_BAIDU_SEARCH = "mBaiduSearch";
    private static final String KEY_EXT = "mExtJson";
    private static final String KEY_APP_KEY = "mAppKey";
    private static final String KEY_APP_ID = "mAppId";
    private static final String KEY_VERSION = "mVersion";
    private static final String KEY_LAUNCH_ID = "mLaunchId";
    private static final String KEY_APP_FRAME_TYPE = "mAppFrameType";
    private static final String KEY_ICON_URL = "mIconUrl";
    private static final String KEY_DESCRIPTION = "mDescription";
    private static final String KEY_SERVICE_CATEGORY = "mServiceCategory";
    private static final String KEY_SUBJECT_INFO = "mSubjectInfo";
    private static final String KEY_REMOTE_DEBUG = "mRemoteDebugUrl";
    private static final String KEY_EXTRA_DATA = "mExtraData";
    private static final String KEY_IS_DEBUG = "mIsDebug";
    private static final String KEY_ORIENTATION = "mOrientation";

    public String getAppId() {
        return getString(KEY_APP_ID);
    }

    /** The id of this launch, which statistics events carry. */
    public String getLaunchId() {
        return getString(KEY_LAUNCH_ID);
    }

    /** 0 for an app, 1 for a game. */
    public int getAppFrameType() {
        return getInt(KEY_APP_FRAME_TYPE);
    }

    public String getVersion() {
        return getString(KEY_VERSION);
    }

    /** The package manager's record of the app; the launch info of this build carries none. */
    public PMSAppInfo getPmsAppInfo() {
        return null;
    }

    public String getAppKey() {
        return getString(KEY_APP_KEY);
    }

    public String getLaunchScheme() {
        return getString(KEY_LAUNCH_SCHEME);
    }

    public String getIconUrl() {
        return getString(KEY_ICON_URL);
    }

    public String getAppDescription() {
        return getString(KEY_DESCRIPTION);
    }

    public String getServiceCategory() {
        return getString(KEY_SERVICE_CATEGORY);
    }

    public String getSubjectInfo() {
        return getString(KEY_SUBJECT_INFO);
    }

    public String getAppTitle() {
        return getString(KEY_APP_TITLE);
    }

    public long getNavigateBarColor() {
        return getLong(KEY_NAVIGATE_BAR_COLOR);
    }

    public String getLaunchFrom() {
        return getString(KEY_LAUNCH_FROM);
    }

    /** The remote-debug address the app was launched with; none for a plain launch. */
    public String getRemoteDebug() {
        return getString(KEY_REMOTE_DEBUG);
    }

    public android.os.Bundle getExtraData() {
        return getBundle(KEY_EXTRA_DATA);
    }

    public String getLockScreenLaunchPath() {
        return getString(KEY_LOCK_SCREEN_LAUNCH_PATH);
    }

    /** The search context the app was opened from (JSON); empty when there is none. */
    public JSONObject getBaiduSearchObject() {
        return json(KEY_BAIDU_SEARCH);
    }

    /** The launch's extra data (JSON); empty when there is none. */
    public JSONObject getExtJSonObject() {
        return json(KEY_EXT);
    }

    private JSONObject json(String key) {
        String value = getString(key);
        if (value != null) {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                // not JSON: empty, as when there is none
            }
        }
        return new JSONObject();
    }

    public int getOrientation() {
        return getInt(KEY_ORIENTATION);
    }

    public SelfT setLaunchFrom(String from) {
        return putString(KEY_LAUNCH_FROM, from);
    }

    public boolean isDebug() {
        return getBoolean(KEY_IS_DEBUG);
    }

    /** The page the launch opens; the launcher that keeps a launch's own page is absent: the app's first page. */
    public static String getPageInfo(Impl info, com.baidu.swan.apps.runtime.config.SwanAppConfigData config) {
        return config == null ? null : config.getFirstPageUrl();
    }

    public static final class Impl extends SwanAppLaunchInfo<Impl> implements SwanAppProperties {
        @Override
        public Impl self() {
            return this;
        }
    }
}
