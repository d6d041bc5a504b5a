// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppBaseFragment of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the fragment a smart program's
// page is, whose lifecycle callbacks are AndroidX's, run through the page container its
// container type gets (a plain fragment unless built for an embed view).
package com.baidu.swan.apps.core.fragment;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.embed.page.SwanAppPageFactory;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;
import com.baidu.swan.apps.view.SwanAppActionBar;
import com.baidu.swan.apps.view.menu.SwanAppMenuHeaderView;
import com.baidu.swan.menu.SwanAppMenu;

public class SwanAppBaseFragment extends Fragment {
    protected ISwanPageContainer mPageContainer;
    protected SwanAppParam mParam;
    protected SwanAppMenu mToolMenu;
    protected SwanAppMenuHeaderView mMenuHeader;
    protected SwanAppActionBar mSwanAppActionBar;
    protected View mSwanAppActionBarRoot;
    protected Activity mActivity;
    public boolean isTransparent;
    public boolean isNextPageTransparent;

    public SwanAppBaseFragment() {
        this(PageContainerType.FRAGMENT);
    }

    public SwanAppBaseFragment(PageContainerType type) {
        mPageContainer = SwanAppPageFactory.buildPageContainer(this, type);
    }

    public boolean getPageVisibleHint() {
        return mPageContainer.getPageVisibleHint();
    }

    public void setPageVisibleHint(boolean visible) {
        mPageContainer.setPageVisibleHint(visible);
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

    /** Puts the action bar on top of the page's root (a FrameLayout). */
    public void initActionBar(View view) {
        mActivity = getActivity();
        mSwanAppActionBar = new SwanAppActionBar(view.getContext());
        mSwanAppActionBarRoot = mSwanAppActionBar;
        ((ViewGroup) view).addView(mSwanAppActionBarRoot, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setActionBarBackgroundColor(int color) {
        mSwanAppActionBar.setBackgroundColor(color);
    }

    /** The action bar draws no title or buttons here: no front colour to set. */
    public void setNavigationBarFrontColor(int color) {
    }

    /** Immersion (drawing under the status bar) is the absent runtime's: off. */
    public boolean immersionEnabled() {
        return false;
    }

    public View initImmersion(View view) {
        return view;
    }

    public void applyImmersion(int color, boolean force) {
    }

    /** Favourites are the absent runtime's: not a favourite. */
    public int getFavoriteState() {
        return 0;
    }

    public void closeSwanApp() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void initToolMenu() {
    }

    public void onActionBarSettingPressed() {
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean isSlidable(MotionEvent event) {
        return true;
    }

    public boolean onHandleClose(int type) {
        performSwanClose();
        return true;
    }

    public void performSwanClose() {
        closeSwanApp();
    }

    public void sendAppCloseMessage(int type) {
    }

    public void share() {
    }

    public String getSlaveWebViewId() {
        return null;
    }

    public View getWebViewContainer() {
        return null;
    }

    public SwanAppPageParam getCurSwanAppPageParams() {
        return new SwanAppPageParam();
    }

    public ISwanAppSlaveManager getCurrentWebViewManager() {
        return null;
    }

    public ISwanAppWebViewWidget getWebViewWidget() {
        return null;
    }

    public boolean isShowFloatButton() {
        return false;
    }

    public boolean isTabFragment() {
        return false;
    }
}
