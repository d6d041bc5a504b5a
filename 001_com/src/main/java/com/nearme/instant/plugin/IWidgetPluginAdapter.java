/*
 * Abstract lookup that returns the widget class for an action string.
 */
package com.nearme.instant.plugin;

public abstract class IWidgetPluginAdapter {
    public abstract Class getWidgetClass(String action);
}
