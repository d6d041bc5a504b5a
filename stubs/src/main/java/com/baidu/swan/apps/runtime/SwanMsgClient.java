// Stand-in for the message client of Baidu's swan (smart program) runtime (no registry serves it):
// called members only; the link from a smart-program process to the host's message service. The
// runtime's other processes are absent: there is no service to bind.
package com.baidu.swan.apps.runtime;

public class SwanMsgClient {
    public void tryBindRemoteMsgService() {
    }
}
