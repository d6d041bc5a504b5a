package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import org.brivirel.webviewapp.view.PageView;

/**
 * One entry of the web app's page stack as the root view shows it: a container of the page view
 * on screen. The stack destroys a container when it leaves, or marks it to be recycled once its
 * exit animation has run.
 */
public abstract class BasePageContainer extends FrameLayout {
    public PageView pageView;
    private boolean destroyed;
    private boolean pendingDestroy;

    public BasePageContainer(Context context) {
        super(context);
    }

    public PageView getPageView() {
        return pageView;
    }

    public Page2 getPage() {
        return pageView == null ? null : pageView.getPage();
    }

    public int getPageId() {
        Page2 page = getPage();
        return page == null ? -1 : page.getPageId();
    }

    public String getPageName() {
        Page2 page = getPage();
        return page == null ? null : page.getPageName();
    }

    public void onResume() {
        if (pageView != null) {
            pageView.notifyListenersOnResume();
        }
    }

    public void setPageVisible(boolean visible) {
        if (pageView != null) {
            pageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void destroy() {
        destroyed = true;
        if (pageView != null) {
            pageView.destroy();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setPendingDestroy(boolean pendingDestroy) {
        this.pendingDestroy = pendingDestroy;
    }

    public boolean isPendingDestroy() {
        return pendingDestroy;
    }

    /** Called once the container marked for destroy has left the screen. */
    public void onRecycle() {
        if (!destroyed) {
            destroy();
        }
        removeAllViews();
    }

    /** The page draws under a transparent status bar. */
    public void setupImmersiveStatusBar() {
        Window window = activityWindow();
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** The page sits below the status bar; only the root page has no back button. */
    public void setupStatusBar(boolean isRoot) {
        Window window = activityWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (pageView != null) {
            pageView.showBackpressButton(!isRoot);
        }
    }

    private Window activityWindow() {
        Context context = getContext();
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }
}
