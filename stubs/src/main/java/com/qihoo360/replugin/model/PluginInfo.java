/*
 * Stand-in for RePlugin's model.PluginInfo (com.qihoo360.replugin, a plugin framework not served by any registry):
 * an installed plugin's name. No plugin framework runs here, so no plugin file or built-in entry makes a plugin that
 * fits this host.
 */
package com.qihoo360.replugin.model;

import java.io.File;

import org.json.JSONObject;

public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The plugin's package: here its name. */
    public String getPackageName() {
        return name;
    }

    /** The plugin's other name: none. */
    public String getAlias() {
        return null;
    }

    /** The plugin of a built-in list entry, by the entry's name. */
    public static PluginInfo buildFromBuiltInJson(JSONObject json) {
        return new PluginInfo(json.optString("name"));
    }

    /** The plugin of a plugin file: no plugin file's format is known here, so none. */
    public static PluginInfo build(File file) {
        return null;
    }

    /** Whether the plugin fits this host: no plugin framework runs here to load it, so no. */
    public boolean match() {
        return false;
    }

    /** Whether this plugin can be replaced by the other of the same name: no plugin is replaced here. */
    public boolean canReplaceForPn(PluginInfo other) {
        return false;
    }
}
