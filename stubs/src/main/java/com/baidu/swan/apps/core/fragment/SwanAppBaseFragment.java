// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppBaseFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the fragment a smart program's
// page is, whose lifecycle callbacks are AndroidX's, run through the page container its
// container type gets (a plain fragment unless built for an embed view).
package com.baidu.swan.apps.core.fragment;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.embed.page.SwanAppPageFactory;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;
import com.baidu.swan.apps.view.SwanAppActionBar;

public class SwanAppBaseFragment extends Fragment {
    protected ISwanPageContainer mPageContainer;

    public SwanAppBaseFragment() {
        this(PageContainerType.FRAGMENT);
    }

    public SwanAppBaseFragment(PageContainerType type) {
        mPageContainer = SwanAppPageFactory.buildPageContainer(this, type);
    }

    public ISwanPageContainer getPageContainer() {
        return mPageContainer;
    }

    /** The page's action bar; pages here draw none. */
    public SwanAppActionBar getSwanAppActionBar() {
        return null;
    }

    public SwanAppImmersionHelper getImmersionHelper() {
        return new SwanAppImmersionHelper();
    }

    /** Whether the page scrolls with this vertical move itself; pages here do not. */
    public boolean isHandleScrollYEvent(MotionEvent event, boolean isDown) {
        return false;
    }

    /** The page's launch parameters; the runtime that builds them is absent, so none. */
    public SwanAppParam getSwanAppParam() {
        return null;
    }
}
