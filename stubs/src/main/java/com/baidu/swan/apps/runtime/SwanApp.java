// Stand-in for com.baidu.swan.apps.runtime.SwanApp of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The runtime that loads and runs a smart program is
// absent from this build, so no app is ever running: get() and getOrNull() answer null.
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.account.SwanAppAccount;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.filemanage.SwanGameFilePaths;
import com.baidu.swan.apps.setting.SwanAppSetting;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

public abstract class SwanApp extends SwanWrapper {
    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    public String id;
    private final SwanAppAccount mAccount = new SwanAppAccount();


    public static SwanApp get() {
        return null;
    }

    public static SwanApp getOrNull() {
        return null;
    }

    /** The running app's id; null while no app runs. */
    public static String getSwanAppId() {
        SwanApp app = getOrNull();
        return app == null ? null : app.id;
    }

    public abstract String getAppKey();

    public abstract SwanAppLaunchInfo.Impl getInfo();

    public abstract SwanAppLaunchInfo.Impl getLaunchInfo();

    public SwanAppSetting getSetting() {
        return new SwanAppSetting();
    }

    public abstract String getName();

    public SwanAppAccount getAccount() {
        return mAccount;
    }

    /** Where the app's script paths lead on disk; the runtime's own app layout is absent: the game layout. */
    public ISwanFilePaths getSwanFilePaths() {
        return new SwanGameFilePaths();
    }

    /** The app's app.json settings; the runtime that loads them is absent, so none. */
    public com.baidu.swan.apps.runtime.config.SwanAppConfigData getConfig() {
        return null;
    }

    public String getAppId() {
        return id;
    }

    private boolean mHasLaunchLightFrame;

    public boolean hasLaunchLightFrame() {
        return mHasLaunchLightFrame;
    }

    public void setHasLaunchLightFrame(boolean hasLaunchLightFrame) {
        mHasLaunchLightFrame = hasLaunchLightFrame;
    }

    /** Whether a scheme launch updated the app's package; the runtime that updates packages is absent. */
    public boolean isUpdateBySchemeLaunch() {
        return false;
    }

    /** The id of this run of the app; the runtime that starts runs is absent, so none. */
    public String getSessionId() {
        return "";
    }

    /** Web mode (the app run as a web page) is the absent runtime's: never. */
    public boolean isWebModeStart() {
        return false;
    }

    private final SwanForbidden mForbidden = new SwanForbidden();

    public SwanForbidden getSwanForbidden() {
        return mForbidden;
    }

    /** An app is usable once it has an id. */
    public boolean available() {
        return !android.text.TextUtils.isEmpty(id);
    }

    /** The app's frame type (0 app, 1 game); -1 without launch info. */
    public int getFrameType() {
        SwanAppLaunchInfo.Impl info = getInfo();
        return info == null ? -1 : info.getAppFrameType();
    }

    /** The launch info takes the values of a new launch. */
    public void updateInfo(android.os.Bundle bundle) {
        SwanAppLaunchInfo.Impl info = getInfo();
        if (info != null && bundle != null) {
            info.update(bundle);
        }
    }

    /** Web mode is the absent runtime's: never permitted, and nothing to tell. */
    public boolean isWebPermit() {
        return false;
    }

    public void notifyWebModeStart() {
    }
}
