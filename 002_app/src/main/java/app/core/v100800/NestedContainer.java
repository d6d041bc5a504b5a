/*
 * A list item holder that owns an ordered list of child holders and forwards each lifecycle step
 * to them. Most overrides first apply the base behaviour to this holder, return early when
 * isInactive() is true, and only then walk the children through a HolderIterator. bindItem and
 * unbindItem add or remove one child's widgets at a position, while bindView reconciles the whole
 * child list with the BaseComponent's existing child widgets index by index. While the enabled
 * flag is set, bindItem and unbindItem only call markDirty instead of touching widgets.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class NestedContainer extends ItemHolder
{
    /**
     * Child holders in display order; index i here pairs with child i of the BaseComponent in
     * bindView and rebindChildren.
     */
    public final HolderList children;
    
    public NestedContainer(final int n, final IoUtils ioUtils) {
        super(n, ioUtils);
        this.children = new HolderList();
    }
    
    /**
     * Inserts one child's widgets at index n: one built for this holder's main component and one
     * for each BaseComponent among extraWidgets. While enabled, nothing is built and markDirty
     * defers the work.
     */
    public void bindItem(final ItemHolder itemHolder, final int n) {
        if (enabled) {
            this.markDirty();
            return;
        }
        if (!this.isInactive() && this.widget != null) {
            final BaseComponent baseComponent = (BaseComponent)this.widget;
            final BaseWidget created = itemHolder.createWidget(baseComponent);
            itemHolder.assignWidget(created);
            baseComponent.addChild(created, n);
        }
        if (this.isInactive()) {
            return;
        }
        if (this.extraWidgets != null) {
            // For each extra component the new widget is assigned and then replaced again by the
            // child's previous main widget, or released when there was none, so the child's main
            // widget is unchanged afterwards; the extra copy is then attached and inserted at the
            // same index n.
            for (final BaseWidget baseWidget : (Set<BaseWidget>)this.extraWidgets) {
                if (baseWidget instanceof BaseComponent) {
                    final BaseWidget created2 = itemHolder.createWidget((BaseComponent)baseWidget);
                    final BaseWidget current = itemHolder.widget;
                    itemHolder.assignWidget(created2);
                    if (current != null) {
                        itemHolder.assignWidget(current);
                    }
                    else {
                        itemHolder.releaseWidget();
                    }
                    itemHolder.attachView(created2);
                    ((BaseComponent)baseWidget).addChild(created2, n);
                }
            }
        }
    }
    
    /**
     * setData(null) runs before the enabled check, so the child's data is cleared even when widget
     * removal is deferred to markDirty. Removal takes the child's main widget out of this holder's
     * component and each of the child's own extra widgets out of whatever parent holds it.
     */
    public void unbindItem(final ItemHolder itemHolder, final int n) {
        itemHolder.setData(null);
        if (enabled) {
            this.markDirty();
            return;
        }
        if (!this.isInactive() && this.widget != null && itemHolder.widget != null) {
            ((BaseComponent)this.widget).removeChild(itemHolder.widget);
        }
        if (this.isInactive()) {
            return;
        }
        if (itemHolder.extraWidgets != null) {
            for (final BaseWidget baseWidget : (Set<BaseWidget>)itemHolder.extraWidgets) {
                if (baseWidget.parent != null) {
                    baseWidget.parent.removeChild(baseWidget);
                }
            }
        }
    }
    
    @Override
    public final void attachView(final BaseWidget baseWidget) {
        // After attaching itself, re-attaches each non-null child to its own current widget;
        // children with no widget yet are skipped.
        super.attachView(baseWidget);
        if (this.isInactive()) {
            return;
        }
        final Iterator iterator = this.children.iterator();
        while (true) {
            final HolderIterator holderIterator = (HolderIterator)iterator;
            if (!holderIterator.hasNext()) {
                break;
            }
            final ItemHolder itemHolder = (ItemHolder)holderIterator.next();
            if (itemHolder == null) {
                continue;
            }
            if (itemHolder.widget == null) {
                continue;
            }
            itemHolder.attachView(itemHolder.widget);
        }
    }
    
    @Override
    public final void bindView(final BaseWidget baseWidget) {
        // The widget is assigned before the inactive check, so an inactive holder still keeps it
        // but does not touch its children.
        this.assignWidget(baseWidget);
        if (this.isInactive()) {
            return;
        }
        final BaseComponent baseComponent = (BaseComponent)baseWidget;
        final StateNode stateNode = this.stateNode;
        final HolderList children = this.children;
        int i = 0;
        // Aligns the state tree first: child j with no state node gets node j of childNodes, and a
        // new StateNode wrapping it is appended when j equals the list size; a child that already
        // has a node is appended only at that same boundary. Example: 3 children, 1 existing node,
        // no child nodes: child 0 takes node 0, children 1 and 2 get newly appended nodes 1 and 2.
        if (stateNode != null) {
            for (int j = 0; j < children.size(); ++j) {
                final ItemHolder itemHolder = children.holderAt(j);
                final StateNode childNode = itemHolder.stateNode;
                final ArrayList nodes = stateNode.childNodes;
                if (childNode == null) {
                    if (j == nodes.size()) {
                        nodes.add(new StateNode(itemHolder));
                    }
                    itemHolder.setStateNode((StateNode)nodes.get(j));
                }
                else if (j == nodes.size()) {
                    nodes.add(itemHolder.stateNode);
                }
            }
        }
        // Reuses the component's child at position i when its class equals the template's widget
        // class; otherwise that widget is removed and destroyed and a new one is created, bound
        // and inserted at i, keeping positions in step with children.
        while (i < children.size()) {
            final ItemHolder itemHolder2 = children.holderAt(i);
            BaseWidget existing = baseComponent.getChildAt(i);
            if (existing != null) {
                final Class widgetClass = existing.getClass();
                if (itemHolder2.template.getWidgetClass() != widgetClass) {
                    LogUtils.debug("Recycler", "please use different list-item type with different dom");
                    baseComponent.removeChild(existing);
                    existing.destroy();
                    existing = null;
                }
            }
            if (existing == null) {
                final BaseWidget created = itemHolder2.createWidget(baseComponent);
                itemHolder2.bindView(created);
                baseComponent.addChild(created, i);
            }
            else {
                itemHolder2.bindView(existing);
            }
            ++i;
        }
        // Drops surplus children; the index does not advance.
        while (i < baseComponent.childViews.size()) {
            LogUtils.debug("Recycler", "please use different list-item type with different dom");
            final BaseWidget surplus = baseComponent.getChildAt(i);
            if (surplus != null) {
                baseComponent.removeChild(surplus);
                surplus.destroy();
            }
        }
    }
    
    @Override
    public final void performLayout() {
        this.layoutSelf();
        if (this.isInactive()) {
            return;
        }
        // An ArrayIndexOutOfBoundsException from iterating or laying out children is logged and
        // ends layout of the remaining children instead of propagating.
        try {
            final Iterator iterator = this.children.iterator();
            while (true) {
                final HolderIterator holderIterator = (HolderIterator)iterator;
                if (!holderIterator.hasNext()) {
                    break;
                }
                final ItemHolder itemHolder = (ItemHolder)holderIterator.next();
                if (itemHolder == null) {
                    continue;
                }
                itemHolder.performLayout();
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            LogUtils.error("Container", ex.toString());
        }
    }
    
    @Override
    public final void recycle() {
        // Releases this holder's widget before recycling each non-null child.
        this.releaseWidget();
        if (this.isInactive()) {
            return;
        }
        final Iterator iterator = this.children.iterator();
        while (true) {
            final HolderIterator holderIterator = (HolderIterator)iterator;
            if (!holderIterator.hasNext()) {
                break;
            }
            final ItemHolder itemHolder = (ItemHolder)holderIterator.next();
            if (itemHolder == null) {
                continue;
            }
            itemHolder.recycle();
        }
    }
    
    @Override
    public final void onStart() {
        // Unlike the other traversals, this one has no isInactive check, so children are started
        // even when this holder is inactive.
        super.onStart();
        final Iterator iterator = this.children.iterator();
        while (true) {
            final HolderIterator holderIterator = (HolderIterator)iterator;
            if (!holderIterator.hasNext()) {
                break;
            }
            final ItemHolder itemHolder = (ItemHolder)holderIterator.next();
            if (itemHolder == null) {
                continue;
            }
            itemHolder.onStart();
        }
    }
    
    @Override
    public final void rebindChildren(final BaseWidget baseWidget) {
        super.rebindChildren(baseWidget);
        if (baseWidget == null || this.isInactive()) {
            return;
        }
        if (!(baseWidget instanceof BaseComponent)) {
            return;
        }
        final BaseComponent baseComponent = (BaseComponent)baseWidget;
        // Pairs each child with the component's child at the same index n, relying on bindView
        // having placed them in matching order.
        final Iterator iterator = this.children.iterator();
        int n = 0;
        while (true) {
            final HolderIterator holderIterator = (HolderIterator)iterator;
            if (!holderIterator.hasNext()) {
                break;
            }
            ((ItemHolder)holderIterator.next()).rebindChildren(baseComponent.getChildAt(n));
            ++n;
        }
    }
    
    @Override
    public final void setEnabled(final boolean enabled) {
        // The flag is stored before the inactive check, so an inactive holder still records it but
        // does not pass it on to its children.
        this.enabled = enabled;
        if (this.isInactive()) {
            return;
        }
        final Iterator iterator = this.children.iterator();
        while (true) {
            final HolderIterator holderIterator = (HolderIterator)iterator;
            if (!holderIterator.hasNext()) {
                break;
            }
            ((ItemHolder)holderIterator.next()).setEnabled(enabled);
        }
    }
}
