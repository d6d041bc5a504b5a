// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppUBC of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppUBC.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppUBC;
import org.json.JSONArray;

public class DefaultSwanAppUBC implements ISwanAppUBC {
    @Override
    public void onEvent(String eventId, Object value, int from) {
    }

    @Override
    public void processFlowEvent(String flowId, String serviceId, int from, String eventId, int type) {
    }

    @Override
    public void processFlowEvent(String flowId, String serviceId, int from, String eventId, long value, int type) {
    }

    @Override
    public void endFlow(String flowId, int from, JSONArray output) {
    }

    @Override
    public void cancelFlow(String flowId, int from) {
    }

    @Override
    public void updateFlowValue(String flowId, int from, String result) {
    }
}
