// Stand-in for com.baidu.swan.apps.embed.SwanFrameContainerType of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; what a frame runs in, an activity or a view
// embedded in a host page.
package com.baidu.swan.apps.embed;

public enum SwanFrameContainerType {
    ACTIVITY,
    EMBED_VIEW
}
