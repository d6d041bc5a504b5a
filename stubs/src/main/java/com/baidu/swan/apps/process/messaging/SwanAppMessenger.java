// Stand-in for com.baidu.swan.apps.process.messaging.SwanAppMessenger of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Messages between the runtime's processes;
// this host runs no separate swan service process, so a message reaches no one.
package com.baidu.swan.apps.process.messaging;

public final class SwanAppMessenger {
    private static final SwanAppMessenger INSTANCE = new SwanAppMessenger();

    private SwanAppMessenger() {
    }

    public static SwanAppMessenger get() {
        return INSTANCE;
    }

    public void send(SwanMsgCooker message) {
    }
}
