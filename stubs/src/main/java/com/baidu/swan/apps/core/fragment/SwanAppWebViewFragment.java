// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppWebViewFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A web page opened inside the
// runtime's frame; no frame and no page manager run here, so a launch opens nothing (false).
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;

public class SwanAppWebViewFragment extends SwanAppBaseFragment {

    public SwanAppWebViewFragment() {
    }

    public SwanAppWebViewFragment(PageContainerType type) {
        super(type);
    }

    /** A web page of the given type; no page runs here, so the page parameters are not read. */
    public static SwanAppWebViewFragment newInstance(PageContainerType containerType, SwanAppPageParam param,
            String type) {
        return new SwanAppWebViewFragment(containerType);
    }

    public static Launcher launcher(String url) {
        return new Launcher(url);
    }

    public static final class Launcher {
        private final String mUrl;

        Launcher(String url) {
            mUrl = url;
        }

        public boolean launch() {
            return false;
        }
    }
}
