package org.brivirel.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/** A component that holds others; their views go into its host view in the same order. */
public abstract class Container<T extends View> extends Component<T> {
    protected final List<Component> mChildren = new ArrayList<>();

    public Container(HapEngine hapEngine, Context context, Container parent, int ref,
                     RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    public List<Component> getChildren() {
        return mChildren;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Component getChildAt(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    /** The view the children's views go into. */
    public View getInnerView() {
        return mHost;
    }

    /** Whether the view is the host view of one of the children. */
    public boolean hasChildView(View view) {
        for (Component child : mChildren) {
            if (view != null && child.getHostView() == view) {
                return true;
            }
        }
        return false;
    }

    /** The container and then each child tell the page whether they came into sight. */
    @Override
    public void processAppearanceEvent() {
        super.processAppearanceEvent();
        for (Component child : new ArrayList<>(mChildren)) {
            child.processAppearanceEvent();
        }
    }

    public void addChild(Component child) {
        addChild(child, -1);
    }

    /** Adds the child at index (-1 for the end) and puts its view into this one's. */
    public void addChild(Component child, int index) {
        if (index < 0 || index > mChildren.size()) {
            index = mChildren.size();
        }
        mChildren.add(index, child);
        View childView = child.createView();
        if (childView != null) {
            addView(childView, index);
        }
    }

    public void removeChild(Component child) {
        int index = mChildren.indexOf(child);
        if (index < 0) {
            return;
        }
        mChildren.remove(index);
        View childView = child.getHostView();
        if (childView != null && mHost instanceof ViewGroup) {
            ((ViewGroup) mHost).removeView(childView);
        }
        child.destroy();
    }

    /** Puts a child's view into the host view; a host that is no ViewGroup takes none. */
    public void addView(View childView, int index) {
        if (!(mHost instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) mHost;
        group.addView(childView, Math.min(index, group.getChildCount()));
        for (Component child : mChildren) {
            if (child.getHostView() == childView) {
                child.onHostViewAttached(group);
            }
        }
    }

    @Override
    public void destroy() {
        for (Component child : new ArrayList<>(mChildren)) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
