/*
 * Stand-in for RePlugin's local plug-in manager (copied into app.core; RePlugin, a plugin framework not served by any
 * registry): made only; it manages no plug-in.
 */
package app.core;

import com.qihoo360.i.IPluginManager;

public class PluginManager implements IPluginManager {
}
