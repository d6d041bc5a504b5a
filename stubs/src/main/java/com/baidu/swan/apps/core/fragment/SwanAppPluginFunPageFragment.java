// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppPluginFunPageFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a plugin's function page, whose
// plugin runtime is absent: an empty page.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppPluginFunPageFragment extends SwanAppBaseFragment {
    public SwanAppPluginFunPageFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppPluginFunPageFragment newInstance(PageContainerType type, String baseUrl, String params) {
        return new SwanAppPluginFunPageFragment(type);
    }
}
