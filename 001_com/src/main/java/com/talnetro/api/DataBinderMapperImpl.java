/*
 * Registers this module with Android data binding. It declares no bindable layouts of its own, so
 * both getDataBinder methods return null. collectDependencies hands back the mappers of the base
 * adapters library and the base, dreader and video modules. The two lookups map property ids to
 * names and layout tags to layout ids.
 */
package com.talnetro.api;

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
  // layouts of this module that need a tagged root view; none here
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the four dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talnetro.base.DataBinderMapperImpl());
    result.add(new com.talnetro.dreader.DataBinderMapperImpl());
    result.add(new com.talnetro.video.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int brId) {
    // SparseArray.get returns null for any id outside 0 to 3, e.g. 4.
    return BrLookup.keys.get(brId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // LAYOUT_IDS is empty, so get returns its default 0 for every layoutId, the tag is never
    // checked, and the method returns null.
    if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and length tests come first so views[0] is never read from a null or empty array.
    if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    int fallback = 0;
    // A null tag returns 0, the same value an unknown tag gets through fallback.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutIdLookup.keys.get(tag);
    return layoutId != null ? layoutId.intValue() : fallback;
  }

  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> keys = new HashMap<>(0);
  }

  public static class BrLookup {
    public static final SparseArray<String> keys = new SparseArray<>(4);

    static {
      keys.put(0, "_all");
      keys.put(1, "album");
      keys.put(2, "book");
      keys.put(3, "clickListener");
    }
  }
}
