/*
 * Stand-in for RePlugin's plug-in manager type (com.qihoo360.i.IPluginManager; RePlugin, a plugin framework not served
 * by any registry): the type of Factory's manager.
 */
package com.qihoo360.i;

public interface IPluginManager {
}
