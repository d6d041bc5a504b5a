/*
 * Registers the chimera_inspector provider and starts PageSwitchMonitor; queries go to the
 * PageSwitchMonitor instance that registerProviders initializes.
 */
package app.core;

import org.brivirel.runtime.ProviderManager;

public class ChimeraInspectorHelper {
    public static void registerProviders() {
        ProviderManager.getDefault().addProvider("chimera_inspector", new ChimeraInspectorProvider());
        PageSwitchMonitor.init();
    }

    public static String queryInspector(String inspectorName, String inspectorCmd) {
        return PageSwitchMonitor.getInstance().query(inspectorName, inspectorCmd);
    }
}
