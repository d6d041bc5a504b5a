/*
 * Abstract lookup that returns the FeatureBean for a plugin name.
 */
package com.nearme.instant.plugin;

public abstract class IFeaturePluginAdapter {

    public abstract FeatureBean getFeatureBean(String plugin);
}
