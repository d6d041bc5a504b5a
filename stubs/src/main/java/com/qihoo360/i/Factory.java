/*
 * Stand-in for RePlugin's plug-in factory (com.qihoo360.i.Factory; RePlugin, a plugin framework not served by any
 * registry): holds the manager the host core sets up.
 */
package com.qihoo360.i;

public class Factory {
    public static IPluginManager sPluginManager;
}
