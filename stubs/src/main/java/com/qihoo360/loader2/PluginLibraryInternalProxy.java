/*
 * Stand-in for RePlugin's internal loader proxy (com.qihoo360.loader2.PluginLibraryInternalProxy; RePlugin, a plugin
 * framework not served by any registry): made only; no plug-in is loaded here.
 */
package com.qihoo360.loader2;

public class PluginLibraryInternalProxy {
}
