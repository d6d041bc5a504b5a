/*
 * Stand-in for RePlugin's model.PluginInfo (com.qihoo360.replugin, a plugin framework not served by any registry):
 * an installed plugin's name.
 */
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
