/*
 * Filters a string adapter's list by case-insensitive prefix. performFiltering saves the adapter's
 * filtered list as the original on first use and matches against that saved list. publishResults
 * then swaps the result in as the new filtered list and notifies the adapter.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class StringListFilter extends Filter {
    public final StringAdapter adapter;

    public StringListFilter(StringAdapter adapter){
        this.adapter = adapter;
    }

    @Override // android.widget.Filter
    public final FilterResults performFiltering(CharSequence constraint) {
        // The original list is saved once, so later filters search the full unfiltered list rather
        // than the previous result.
        if (this.adapter.original == null) {
            this.adapter.original = new ArrayList(this.adapter.filtered);
        }

        FilterResults results = new FilterResults();
        // An empty or null constraint returns a copy of every original item.
        if (TextUtils.isEmpty(constraint)) {
            results.values = new ArrayList(this.adapter.original);
            results.count = this.adapter.original.size();
        } else {
            int size = this.adapter.original.size();
            // Both the constraint and each item are lowercased for the comparison, so the prefix
            // match ignores case.
            String filterString = constraint.toString().toLowerCase();
            ArrayList<String> subStringList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String content = (String) this.adapter.original.get(i);
                if (content.toLowerCase().startsWith(filterString)) {
                    subStringList.add(content);
                }
            }
            results.values = subStringList;
            results.count = subStringList.size();
        }
        return results;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.filtered = (List) results.values;
        // An empty result invalidates the adapter instead of signalling a change.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
