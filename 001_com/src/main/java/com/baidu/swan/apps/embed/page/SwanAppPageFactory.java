/*
 * Builds the container that wraps a fragment for a given page type: EMBED gets a SwanAppEmbedPage,
 * while FRAGMENT and any other value get a SwanFragmentPage.
 */
package com.baidu.swan.apps.embed.page;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanFragmentPage;

/**
 * Factory class to generate page's container instance
 */
public class SwanAppPageFactory {
    public static ISwanPageContainer buildPageContainer(@NonNull SwanAppBaseFragment fragment, PageContainerType type) {
        ISwanPageContainer container;
        // A null type makes this enum switch throw NullPointerException.
        switch (type) {
            case FRAGMENT:
                container = new SwanFragmentPage(fragment);
                break;
            case EMBED:
                container = new SwanAppEmbedPage(fragment);
                break;
            default:
                container = new SwanFragmentPage(fragment);
        }
        return container;
    }
}
