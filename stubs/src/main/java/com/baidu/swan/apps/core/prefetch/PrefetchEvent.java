// Stand-in for com.baidu.swan.apps.core.prefetch.PrefetchEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A prefetch of an app page: the app's
// unpacked folder and the page's URL.
package com.baidu.swan.apps.core.prefetch;

public class PrefetchEvent {
    public String appPath;
    public String pageUrl;
}
