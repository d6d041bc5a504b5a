// Stand-in for com.baidu.swan.apps.component.base.SwanAppComponentResult of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A component operation's status (0 ok) and message.
package com.baidu.swan.apps.component.base;

public class SwanAppComponentResult {
    public final int statusCode;
    public final String msg;

    public SwanAppComponentResult(int statusCode, String msg) {
        this.statusCode = statusCode;
        this.msg = msg;
    }
}
