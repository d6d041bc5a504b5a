/*
 * Keeps a tree of view nodes that track how widgets appear on screen. Widget lifecycle callbacks
 * call setTrackedState, which sets one of two flags on the widget and adds it to or removes it
 * from a lazily created AppearanceManager. When tracking turns on, it also attaches the host view
 * listeners and walks the tree with refreshRecursive. Nodes join and leave their parent's child
 * list in onParentAttached and onDetach, so a refresh of a parent reaches every registered
 * descendant.
 */
package app.core.v100800;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractViewNode extends BaseComponent implements TreeNode {
    public View.OnAttachStateChangeListener mAttachListener;
    public ArrayList mChildren;
    /**
     * Starts true, so the first refresh that finds a tracker attaches the listeners instead of
     * checking events; this class only ever clears it.
     */
    public boolean mPendingAttach = true;
    public ViewTreeObserver.OnPreDrawListener mPreDrawListener;
    public AppearanceManager mTracker;

    public AbstractViewNode(AppContextHolder appContextHolder, Context context, BaseComponent baseComponent, int id, ComponentCallback2 componentCallback2, Map<String, Object> map) {
        super(appContextHolder, context, baseComponent, id, componentCallback2, map);
    }

    /**
     * Each listener object is created once, so a later call with both fields set does nothing. A
     * view already attached to a window gets its ViewAction posted through DeviceCapabilities
     * instead of run inline. With no host view the fields stay null, so a later call can retry.
     */
    public final void attachListeners() {
        View view = this.hostView;
        if (view == null) {
            return;
        }
        if (this.mPreDrawListener == null) {
            this.mPreDrawListener = new PreDrawHandler(this);
            ViewAction action = new ViewAction(this, 0);
            if (view.isAttachedToWindow()) {
                DeviceCapabilities.post(action);
            } else {
                action.run();
            }
        }
        if (this.mAttachListener == null) {
            this.mAttachListener = new AttachStateHandler(0, this);
            ViewAction action = new ViewAction(this, 1);
            if (this.hostView.isAttachedToWindow()) {
                DeviceCapabilities.post(action);
            } else {
                action.run();
            }
        }
    }

    public void ensureTracker() {
        if (this.mTracker == null) {
            this.mTracker = new AppearanceManager();
        }
    }

    /**
     * Copies the widget's flag for the slot into the tracker, then repeats for each child widget
     * of a BaseComponent. A slot other than 0 or 1, or a cleared flag, removes the widget; for
     * example, slot 2 removes the widget and all its descendants.
     */
    public final void applyToTracker(BaseWidget baseWidget, int slot) {
        baseWidget.getClass();
        if (!(slot == 0 || slot == 1) || !baseWidget.flags[slot]) {
            AppearanceManager appearanceManager = this.mTracker;
            if (appearanceManager != null) {
                appearanceManager.removeAppearance(baseWidget);
            }
        } else {
            ensureTracker();
            this.mTracker.addAppearance(baseWidget);
        }
        if (baseWidget instanceof BaseComponent) {
            Iterator<BaseWidget> it = ((BaseComponent) baseWidget).childWidgets.iterator();
            while (it.hasNext()) {
                applyToTracker(it.next(), slot);
            }
        }
    }

    /**
     * With no tracker, nothing is checked at this node. With a tracker and an attach still
     * pending, this call attaches the listeners and skips the event check until the next call.
     * Children are visited either way.
     */
    public final void refreshRecursive() {
        AppearanceManager appearanceManager = this.mTracker;
        if (appearanceManager == null || !this.mPendingAttach) {
            if (appearanceManager != null) {
                appearanceManager.checkAppearanceEvents();
            }
        } else {
            attachListeners();
            this.mPendingAttach = false;
        }
        ArrayList arrayList = this.mChildren;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        // Each child is cast to AbstractViewNode, so addChild must only receive such nodes or this
        // loop throws ClassCastException.
        Iterator it = this.mChildren.iterator();
        while (it.hasNext()) {
            ((AbstractViewNode) it.next()).refreshRecursive();
        }
    }

    /**
     * Only slots 0 and 1 store a flag, but any slot still adds or removes the widget. Listeners
     * are attached only while no pre-draw listener exists, and a refresh runs only when tracking
     * turns on.
     */
    public void setTrackedState(BaseWidget baseWidget, int slot, boolean tracked) {
        baseWidget.getClass();
        if (slot == 0 || slot == 1) {
            baseWidget.flags[slot] = tracked;
        }
        if (tracked) {
            ensureTracker();
            this.mTracker.addAppearance(baseWidget);
            if (this.mPreDrawListener == null) {
                attachListeners();
            }
        } else {
            AppearanceManager appearanceManager = this.mTracker;
            if (appearanceManager != null) {
                appearanceManager.removeAppearance(baseWidget);
            }
        }
        if (tracked) {
            refreshRecursive();
        }
    }

    @Override
    public void addChild(TreeNode treeNode) {
        if (this.mChildren == null) {
            this.mChildren = new ArrayList();
        }
        // Duplicates are found with equals, so a node attached to the same parent twice is listed
        // once.
        if (this.mChildren.contains(treeNode)) {
            return;
        }
        this.mChildren.add(treeNode);
    }

    @Override
    public void onAdded(BaseWidget baseWidget) {
        setTrackedState(baseWidget, 0, true);
    }

    @Override
    public void onAddedChecked(BaseWidget baseWidget) {
        setTrackedState(baseWidget, 1, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TreeNode parentNode = getParentNode();
        if (parentNode != null) {
            parentNode.removeChild(this);
        }
    }

    @Override
    public void onDetached(BaseWidget baseWidget) {
        setTrackedState(baseWidget, 0, false);
    }

    @Override
    public void onParentAttached(ViewGroup viewGroup) {
        TreeNode parentNode = getParentNode();
        if (parentNode != null) {
            parentNode.addChild(this);
        }
    }

    @Override
    public void onRemoved(BaseWidget baseWidget) {
        setTrackedState(baseWidget, 1, false);
    }

    @Override
    public void removeChild(TreeNode treeNode) {
        ArrayList arrayList = this.mChildren;
        if (arrayList != null) {
            arrayList.remove(treeNode);
        }
    }
}
