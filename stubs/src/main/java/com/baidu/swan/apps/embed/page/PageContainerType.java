// Stand-in for com.baidu.swan.apps.embed.page.PageContainerType of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; what a smart program's page runs in.
package com.baidu.swan.apps.embed.page;

public enum PageContainerType {
    FRAGMENT,
    EMBED
}
