// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppWebViewFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A web page opened inside the
// runtime's frame; no frame and no page manager run here, so a launch opens nothing (false).
package com.baidu.swan.apps.core.fragment;

public class SwanAppWebViewFragment extends SwanAppBaseFragment {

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
