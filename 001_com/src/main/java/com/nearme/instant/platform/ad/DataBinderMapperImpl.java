/*
 * Data-binding mapper for this module that defines no bindings of its own. It chains to the
 * base-adapters mapper and another module's mapper through collectDependencies and keeps empty
 * layout and tag tables. Both getDataBinder overloads return null.
 */
package com.nearme.instant.platform.ad;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty, so get returns 0 for every layout id and the tag checks below never throw.
     */
    public static final  SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.support.emptyview.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so every non-null tag resolves to 0 as well.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 maps to "_all"; any other id returns null.
        return BrIdMap.brIds.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array returns null before the tag check reads the first view.
        if (view == null || view.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class LayoutIdMap {

        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

        private LayoutIdMap() {
        }
    }

    public static class BrIdMap {
        public static final SparseArray<String> brIds = new SparseArray<>(1);
        static {
            brIds.put(0, "_all");
        }
        private BrIdMap() {
        }
    }

}
