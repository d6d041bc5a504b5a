// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppAboutFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the app's about page, whose views are the runtime's: an empty page.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.embed.page.PageContainerType;

public class SwanAppAboutFragment extends SwanAppBaseFragment {
    public SwanAppAboutFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppAboutFragment newInstance(PageContainerType type) {
        return new SwanAppAboutFragment(type);
    }
}
