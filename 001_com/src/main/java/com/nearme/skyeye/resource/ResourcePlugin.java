package com.nearme.skyeye.resource;

import com.nearme.skyeye.plugin.Plugin;
import com.nearme.skyeye.resource.config.ResourceConfig;

/** The SkyEye plugin that watches removed pages for leaks (PageRefWatcher) and reports them. */
public class ResourcePlugin extends Plugin {
    /** The plugin's tag (chosen here: the tree does not name it). */
    public static final String TAG = "resource";

    private final ResourceConfig mConfig;

    public ResourcePlugin(ResourceConfig config) {
        mConfig = config;
    }

    public ResourceConfig getConfig() {
        return mConfig;
    }

    public String getTag() {
        return TAG;
    }
}
