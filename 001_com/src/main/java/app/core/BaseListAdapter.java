/*
 * Backs a RecyclerView with a lazily created list and keeps list edits and change notifications in
 * step. Subclasses supply createItemHolder and bindItem, and the adapter callbacks forward to
 * them. Each public mutator checks bounds first. It then either edits the list and fires the
 * narrowest notify call at once, or, while the view is computing layout, posts the matching
 * Deferred method instead. attachTo must come before the mutators, because they read recyclerView
 * without a null check.
 */
package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseListAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public RecyclerView recyclerView;
    public List<D> items;

    /**
     * Runs from a Runnable that addAt posts after the layout pass; the index was checked at the
     * time of posting.
     */
    public final void addAtDeferred(int index, D item) {
        getItems().add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Alone among the Deferred methods it checks the index again, and drops the insert if the list
     * shrank while the Runnable waited.
     */
    public final void addAllAtDeferred(int index, List<D> newItems) {
        if (index > getItems().size()) {
            return;
        }
        getItems().addAll(index, newItems);
        notifyItemRangeInserted(index, newItems.size());
    }

    public final void clearDeferred() {
        getItems().clear();
        notifyDataSetChanged();
    }

    public final void removeAtDeferred(int index) {
        getItems().remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Both flags come from removeAll before posting: a contiguous run is reported as one range
     * starting at index, and anything else as a full data set change.
     */
    public final void removeAllDeferred(List<D> items, boolean continuousItems, int index) {
        getItems().removeAll(items);
        if (continuousItems) {
            notifyItemRangeRemoved(index, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public final void setItemDeferred(int index, D item) {
        getItems().set(index, item);
        notifyItemChanged(index);
    }

    @Override
    @NonNull
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull V viewHolder, int i) {
        bindItem(viewHolder, getItems().get(i), i);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * The default returns 0, so every row shares one view type unless a subclass overrides this.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    public abstract V createItemHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItem(@NonNull V viewHolder, D item, int position);

    /**
     * Created on first use so that getItemCount and the mutators never see a null list.
     */
    public List<D> getItems() {
        if (null == items) {
            items = new ArrayList<>();
        }
        return items;
    }

    public D getItem(int index) {
        return getItems().get(index);
    }

    public void addAt(int index, D item) {
        if (index >= 0 && index <= getItems().size()) {
            // RecyclerView rejects notify calls during a layout pass, so the edit and its
            // notification are posted to run afterwards.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> addAtDeferred(index, item));
            } else {
                getItems().add(index, item);
                notifyItemInserted(index);
            }
        }
    }

    public void add(D item) {
        addAt(getItems().size(), item);
    }

    public void addAllAt(int index, List<D> addItems) {
        if (addItems != null && !addItems.isEmpty() && index >= 0 && index <= getItems().size()) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> addAllAtDeferred(index, addItems));
            } else {
                getItems().addAll(index, addItems);
                notifyItemRangeInserted(index, addItems.size());
            }
        }
    }

    public void addAll(List<D> items) {
        addAllAt(getItems().size(), items);
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(this);
    }

    public int indexOf(D d) {
        return getItems().indexOf(d);
    }

    public void removeAt(int index) {
        if (index >= 0 && index < getItems().size()) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> removeAtDeferred(index));
            } else {
                getItems().remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public void clear() {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> clearDeferred());
        } else {
            getItems().clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Decides whether items form one contiguous, in-order run of the current list, so that a
     * single range removal can be reported. Example: list [A,B,C,D,E] and items [B,C,D] give first
     * index 1 and last index 3, a span of 3 that equals the size 3. The loop compares B/B and D/D,
     * then C/C, and stops when the pointers cross, giving notifyItemRangeRemoved(1, 3). A one-item
     * list never counts as contiguous, since the last index must exceed the first.
     */
    public void removeAll(List<D> items) {
        if (items != null && !items.isEmpty()) {
            boolean continuousItems = false;
            D first = items.get(0);
            D last = items.get(items.size() - 1);
            List<D> curItems = getItems();
            int indexOfFirst = curItems.indexOf(first);
            int indexOfLast = curItems.indexOf(last);
            if (indexOfFirst >= 0 && indexOfLast > indexOfFirst) {
                if (indexOfLast - indexOfFirst + 1 == items.size()) {
                    continuousItems = true;
                    // compare from both ends towards the middle
                    for (int i1 = indexOfFirst, i2 = 0, i3 = indexOfLast, i4 = items.size() - 1; i3 >= i1; i1++, i2++, i3--, i4--) {
                        if (!Objects.equals(curItems.get(i1), items.get(i2)) || !Objects.equals(curItems.get(i3), items.get(i4))) {
                            continuousItems = false;
                            break;
                        }
                    }
                }
            }
            if (recyclerView.isComputingLayout()) {
                boolean finalContinuousItems = continuousItems;
                recyclerView.post(() -> removeAllDeferred(items, finalContinuousItems, indexOfFirst));
            } else {
                int sizeBefore = getItems().size();
                getItems().removeAll(items);
                // List.removeAll drops every element equal to any given item, so duplicates can
                // remove more rows than items.size(); the size comparison then forces a full
                // refresh.
                if (continuousItems && sizeBefore - getItems().size() == items.size()) {
                    notifyItemRangeRemoved(indexOfFirst, items.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void remove(D item) {
        int index = indexOf(item);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public void setItem(int index, D item) {
        if (index >= 0 && index < getItems().size()) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(() -> setItemDeferred(index, item));
            } else {
                getItems().set(index, item);
                notifyItemChanged(index);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * The list is replaced at once even during layout, and only the notification is posted; unlike
     * the other mutators it tolerates a null recyclerView.
     */
    public void replaceAll(List<D> newList) {
        getItems().clear();
        if (newList != null && !newList.isEmpty())
            getItems().addAll(newList);
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(this::notifyDataSetChanged);
        } else {
            notifyDataSetChanged();
        }
    }

    public void postToRecyclerView(Runnable r) {
        recyclerView.post(r);
    }
}
