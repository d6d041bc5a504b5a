// Stand-in for com.baidu.swan.apps.embed.page.PageState of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the lifecycle states handed on to a page.
package com.baidu.swan.apps.embed.page;

public enum PageState {
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
