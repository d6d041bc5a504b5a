// Stand-in for com.baidu.swan.apps.event.message.SwanAppLifecycleMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A "lifecycle" event for the app's script whose
// fields (lcType, appId) are set on the event variable, as the light frame's SwanAppLiteLifecycleMessage.
package com.baidu.swan.apps.event.message;

import java.util.Map;

public class SwanAppLifecycleMessage extends SwanAppCommonMessage {
    public SwanAppLifecycleMessage(Map<String, String> params) {
        super("lifecycle", params);
    }
}
