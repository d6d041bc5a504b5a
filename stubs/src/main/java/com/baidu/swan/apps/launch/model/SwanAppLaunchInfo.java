// Stand-in for com.baidu.swan.apps.launch.model.SwanAppLaunchInfo of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. An app's launch parameters, kept in a
// property bucket like the runtime's other launch models.
package com.baidu.swan.apps.launch.model;

import com.baidu.swan.apps.launch.model.property.Properties;

public abstract class SwanAppLaunchInfo<SelfT extends SwanAppLaunchInfo<SelfT>> extends Properties<SelfT> {
    private static final String KEY_LAUNCH_SCHEME = "mLaunchScheme";
    private static final String KEY_APP_TITLE = "mAppTitle";
    private static final String KEY_NAVIGATE_BAR_COLOR = "mNavigateBarColor";
    private static final String KEY_LAUNCH_FROM = "mFrom";

    public String getLaunchScheme() {
        return getString(KEY_LAUNCH_SCHEME);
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

    public static final class Impl extends SwanAppLaunchInfo<Impl> {
        @Override
        public Impl self() {
            return this;
        }
    }
}
