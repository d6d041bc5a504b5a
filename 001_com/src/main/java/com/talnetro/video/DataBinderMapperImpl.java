/*
 * Data binding mapper for this module's eight layouts. getDataBinder turns a layout resource id
 * into a case index through resIdToIndex, checks the root view's tag against the expected tag
 * string, and builds the matching generated binding class. getLayoutId maps the other way, from
 * tag to layout id through InnerLayoutIdLookup, and convertBrIdToString reads BrNameMap;
 * collectDependencies names the mappers the runtime also consults for layouts not listed here.
 */
package com.talnetro.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnetro.api.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so indices start at 1 and 0 means the layout
   * is not one of this module's.
   */
  private static final SparseIntArray resIdToIndex;
  static {
    resIdToIndex = new SparseIntArray(8);
    resIdToIndex.put(ResourceIds.Layout.ys_fragment_smart_recycler_home, 1);
    resIdToIndex.put(ResourceIds.Layout.ys_fragment_sv_feed, 2);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_ad_feed, 3);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_ad_feed_content, 4);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_album_feed_author_on, 5);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_feed_tip, 6);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_sv_feed, 7);
    resIdToIndex.put(ResourceIds.Layout.ys_layout_sv_feed_ad, 8);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talnetro.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for any id other than 0 or 1, since SparseArray.get gives null for a missing
    // key.
    return BrNameMap.idToName.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int idx = resIdToIndex.get(layoutId);
    // Returning null rather than throwing lets another mapper handle layouts this module does not
    // own.
    if (idx <= 0) {
      return null;
    }
    Object tag = view.getTag();
    // Bound views carry a tag naming their layout, such as layout/ys_layout_feed_tip_0, which the
    // switch compares exactly.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Example: the id of ys_layout_feed_tip maps to 6, and with tag layout/ys_layout_feed_tip_0
    // the view gets a YsLayoutFeedTipBindingImpl; any other tag on that layout throws
    // IllegalArgumentException naming the layout.
    switch (idx) {
      case  1: {
        if ("layout/ys_fragment_smart_recycler_home_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsFragmentSmartRecyclerHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_fragment_smart_recycler_home is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/ys_fragment_sv_feed_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsFragmentSvFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_fragment_sv_feed is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/ys_layout_ad_feed_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutAdFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_ad_feed is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/ys_layout_ad_feed_content_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutAdFeedContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_ad_feed_content is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/ys_layout_album_feed_author_on_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutAlbumFeedAuthorOnBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_album_feed_author_on is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/ys_layout_feed_tip_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutFeedTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_feed_tip is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/ys_layout_sv_feed_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutSvFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_sv_feed is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/ys_layout_sv_feed_ad_0".equals(tag)) {
          return new com.talnetro.video.databinding.YsLayoutSvFeedAdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ys_layout_sv_feed_ad is invalid. Received: " + tag);
      }
    }
    // Every index stored in resIdToIndex has a case above that returns or throws, so no listed
    // layout reaches this line.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-root variant applies the same null, unknown-layout and missing-tag checks, then
    // returns null for each of the eight layouts as well.
    if(views == null || views.length == 0) {
      return null;
    }
    int idx = resIdToIndex.get(layoutId);
    if (idx <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unmapped tag yields 0, the same value resIdToIndex uses to mean no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings getDataBinder checks, so the two tables must be edited
     * together when a layout is added or renamed.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/ys_fragment_smart_recycler_home_0", com.talnetro.api.ResourceIds.Layout.ys_fragment_smart_recycler_home);
      sKeys.put("layout/ys_fragment_sv_feed_0", com.talnetro.api.ResourceIds.Layout.ys_fragment_sv_feed);
      sKeys.put("layout/ys_layout_ad_feed_0", com.talnetro.api.ResourceIds.Layout.ys_layout_ad_feed);
      sKeys.put("layout/ys_layout_ad_feed_content_0", com.talnetro.api.ResourceIds.Layout.ys_layout_ad_feed_content);
      sKeys.put("layout/ys_layout_album_feed_author_on_0", com.talnetro.api.ResourceIds.Layout.ys_layout_album_feed_author_on);
      sKeys.put("layout/ys_layout_feed_tip_0", com.talnetro.api.ResourceIds.Layout.ys_layout_feed_tip);
      sKeys.put("layout/ys_layout_sv_feed_0", com.talnetro.api.ResourceIds.Layout.ys_layout_sv_feed);
      sKeys.put("layout/ys_layout_sv_feed_ad_0", com.talnetro.api.ResourceIds.Layout.ys_layout_sv_feed_ad);
    }
  }

  public static class BrNameMap {
    /**
     * Binding variable ids to names: 0 is _all and 1 is album.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(2);

    static {
      idToName.put(0, "_all");
      idToName.put(1, "album");
    }
  }
}
