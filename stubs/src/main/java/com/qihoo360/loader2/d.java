/*
 * Stand-in for RePlugin's obfuscated plug-in record (com.qihoo360.loader2.d; RePlugin, a plugin framework not served
 * by any registry): the plug-in's info.
 */
package com.qihoo360.loader2;

import com.qihoo360.replugin.model.PluginInfo;

public class d {
    public PluginInfo a_5;
}
