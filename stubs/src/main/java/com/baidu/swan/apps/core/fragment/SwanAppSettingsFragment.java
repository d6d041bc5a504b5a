// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppSettingsFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the app's settings page, whose views are the runtime's: an empty page.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppSettingsFragment extends SwanAppBaseFragment {
    public SwanAppSettingsFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppSettingsFragment newInstance(PageContainerType type) {
        return new SwanAppSettingsFragment(type);
    }
}
