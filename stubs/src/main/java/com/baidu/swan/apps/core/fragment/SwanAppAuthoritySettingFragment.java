// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppAuthoritySettingFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the app's permission settings page, whose views are the runtime's: an empty page.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppAuthoritySettingFragment extends SwanAppBaseFragment {
    public SwanAppAuthoritySettingFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppAuthoritySettingFragment newInstance(PageContainerType type) {
        return new SwanAppAuthoritySettingFragment(type);
    }
}
