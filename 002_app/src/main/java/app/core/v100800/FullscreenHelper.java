/*
 * Moves a page's host view out of its container and back into its parent component, and drives the
 * Activity's requested orientation and system UI flags while doing so. enterFullscreen detaches
 * the view, blocks focus in the container and restores originalOrientation. When the requested
 * orientation already matches, or is -1 (unspecified), it calls exitFullscreen at once. Otherwise
 * it registers this helper with the page's root view, and onEvent finishes the work once a
 * configuration with a changed orientation arrives. The page field marks an active session;
 * exitFullscreen clears it, so repeated calls do nothing.
 */
package app.core.v100800;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.heytap.mspsdk.core.crash.a_2;

import org.brivirel.render.RootView;

public final class FullscreenHelper implements ConfigurationListener {
    /**
     * Cast to Activity in onEvent and enterFullscreen, so it must be an Activity when those run.
     */
    public Context context;
    /**
     * The view group the page (or, when nested, its parent) is removed from, and whose descendant
     * focusability is blocked and later restored.
     */
    public ViewGroup container;
    /**
     * Orientation passed to setRequestedOrientation; -1 is
     * ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED and takes the immediate-exit path in
     * enterFullscreen.
     */
    public int originalOrientation;
    /**
     * When true, the page's parent component is moved as a unit instead of the page itself, one
     * level higher in the tree.
     */
    public boolean nested;
    public FullscreenCallback callback;
    /**
     * Written by enterFullscreen before focus is blocked and written back by exitFullscreen.
     */
    public int savedFocusability;
    /**
     * Non-null while a session is active; exitFullscreen returns early when it, its hostView or
     * its parent is null.
     */
    public BaseWidget page;

    /**
     * 4102 is HIDE_NAVIGATION (2) | FULLSCREEN (4) | IMMERSIVE_STICKY (4096), and -4103 is its
     * bitwise complement. Entering ORs these in and leaving clears exactly these three bits,
     * leaving any other visibility flags as they were.
     */
    public static void setSystemUiFlags(ViewGroup viewGroup, boolean enter) {
        if (enter) {
            viewGroup.setSystemUiVisibility(
                    viewGroup.getSystemUiVisibility() | 4102);
        } else {
            viewGroup.setSystemUiVisibility(
                    viewGroup.getSystemUiVisibility() & -4103);
        }
    }

    @Override
    public final void onEvent(HapConfiguration2 hapConfiguration) {
        // Events that keep the same orientation are ignored, so the restore runs only after the
        // orientation requested by enterFullscreen has taken effect.
        if (hapConfiguration.orientation != hapConfiguration.lastOrientation) {
            ((Activity) this.context)
                    .getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ((Activity) this.context)
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(4);
            // exitFullscreen() clears the page, so keep it for unregistering below
            BaseWidget currentPage = this.page;
            // exitFullscreen sets this.page to null, which is why the page is read into a local
            // first.
            this.exitFullscreen();
            RootView pageRootView = currentPage.getRootView();
            // getRootView is declared to return RootView, so this check only filters out a null
            // result.
            if (pageRootView instanceof RootView) {
                pageRootView.u(this);
            }
        }
    }

    /**
     * 退出全屏
     */
    public final void exitFullscreen() {
        BaseComponent parent;
        if (this.page == null || this.page.hostView == null || (parent = this.page.parent) == null) {
            return;
        }
        // The grandparent; it is used only on the nested path, where the parent component is
        // re-attached into it.
        BaseComponent component = parent.parent;
        if (!this.nested) {
            parent.removeCallback(this.callback);
            // Child index in the component model, turned into a view index by getViewIndex because
            // the two can differ.
            int prevIndex = parent.children.indexOf(this.page);
            if (prevIndex >= 0) {
                int viewIndex = parent.getViewIndex(prevIndex);
                // The view is detached from whatever group holds it before re-adding, since a view
                // with a parent cannot be added to another group.
                if (this.page.hostView.getParent() != null) {
                    ((ViewGroup) this.page.hostView.getParent()).removeView(this.page.hostView);
                }
                parent.addChildView(this.page.hostView, viewIndex);
            } else {
                Log.e("FullscreenHelper", "exitFullscreen: index of component smaller than 0");
            }
        } else {
            // On the nested path the page is collapsed to "0" by "0" before its parent is moved
            // back.
            this.page.setWidth(String.valueOf(0));
            this.page.setHeight(String.valueOf(0));
            component.removeCallback(this.callback);
            int prevIndex = component.children.indexOf(parent);
            if (prevIndex >= 0) {
                if (parent.hostView.getParent() != null) {
                    ((ViewGroup) parent.hostView.getParent()).removeView(parent.hostView);
                }
                component.addChildView(parent.hostView, component.getViewIndex(prevIndex));
            } else {
                Log.e("FullscreenHelper", "exitFullscreen: index of component smaller than 0");
            }
        }
        // Restores the value saved by enterFullscreen; it is meaningful only if enterFullscreen
        // reached its non-deferred path first.
        this.container.setDescendantFocusability(this.savedFocusability);
        View pageView = this.page.hostView;
        if (pageView instanceof ComponentHost2) {
            ComponentHost2 componentHost = (ComponentHost2) pageView;
            componentHost.getComponent().setFullscreen(false);
        }
        // Ends the session, so a later exitFullscreen or onEvent finds no page and exitFullscreen
        // returns immediately.
        this.page = null;
    }

    /**
     * Returns true whenever page and hostView exist, including when the work is only posted for
     * later, and false only when there is nothing to move.
     */
    public final boolean enterFullscreen(Context context) {
        BaseWidget page = this.page;
        if (page != null && page.hostView != null) {
            View pageView = page.hostView;
            // Changing the view tree during a layout pass is deferred; the posted runnable is
            // built with this helper and the same context.
            if (pageView.isInLayout()) {
                // Defer until the current layout pass finishes
                pageView.post(new a_2(17, this, context));
                return true;
            } else {
                ViewGroup container = this.container;
                // Saved before blocking so exitFullscreen can put back the exact previous mode.
                this.savedFocusability = container.getDescendantFocusability();
                container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                if (!this.nested) {
                    // Which view leaves the container follows the nested flag, mirroring the view
                    // that exitFullscreen re-attaches.
                    container.removeView(this.page.hostView);
                } else {
                    container.removeView(this.page.parent.hostView);
                }
                Activity activity = (Activity) context;
                // If the Activity already requests originalOrientation, no configuration change is
                // expected, so the restore finishes now instead of waiting for onEvent.
                if (activity.getRequestedOrientation()
                        == this.originalOrientation) {
                    this.exitFullscreen();
                    return true;
                } else if (this.originalOrientation == -1) {
                    activity.setRequestedOrientation(this.originalOrientation);
                    this.exitFullscreen();
                    return true;
                } else {
                    // This branch does not call exitFullscreen; it clears the immersive flags on
                    // the container and hands this helper to the root view, leaving the restore to
                    // onEvent after the orientation changes.
                    activity.setRequestedOrientation(this.originalOrientation);
                    setSystemUiFlags(container, false);
                    RootView pageRootView = this.page.getRootView();
                    if (pageRootView instanceof RootView) {
                        pageRootView.b(this);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
