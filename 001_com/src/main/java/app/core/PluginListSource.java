package app.core;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-ins installed in the host, as RePlugin lists them.
 */
public final class PluginListSource {

    private PluginListSource() {
    }

    /** A copy of the list when clone is true. No plugin framework runs here (RePlugin is not served): none. */
    public static List<PluginInfo> getPlugins(boolean clone) {
        return new ArrayList<>();
    }
}
