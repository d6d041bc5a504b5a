// Stand-in for com.baidu.swan.apps.event.message.SwanAppBaseMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A message to an app's script: its event
// name and the statements that set its data on the event variable.
package com.baidu.swan.apps.event.message;

public abstract class SwanAppBaseMessage {
    protected String mEventName;

    public abstract String genSetDataStatement(String var);
}
