/*
 * Stand-in for RePlugin's second plug-in factory (com.qihoo360.i.Factory2; RePlugin, a plugin framework not served by
 * any registry): holds the loader proxy the host core sets up.
 */
package com.qihoo360.i;

import com.qihoo360.loader2.PluginLibraryInternalProxy;

public class Factory2 {
    public static PluginLibraryInternalProxy sPLProxy;
}
