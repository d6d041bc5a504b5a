// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppRunningInfoFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the app's running info (debug) page, whose views are the runtime's: an empty page.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppRunningInfoFragment extends SwanAppBaseFragment {
    public SwanAppRunningInfoFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppRunningInfoFragment newInstance(PageContainerType type) {
        return new SwanAppRunningInfoFragment(type);
    }
}
