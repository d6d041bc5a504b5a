/*
 * Creates data-binding objects for this module's layouts and maps between layout ids, tag strings
 * and variable names. A layout resource id is first turned into a small index from 1 to 28 through
 * INTERNAL_LAYOUT_ID_LOOKUP. A switch on that index then checks the root view's tag against the
 * expected "layout/..._0" string and constructs the matching binding class. getLayoutId runs the
 * reverse path, from tag string to resource id, through InnerLayoutIdLookup. convertBrIdToString
 * maps variable ids 0 to 2 to their names. All tables are static and filled once in static
 * initializers, so instances hold no state of their own, and collectDependencies returns two
 * further mappers to be consulted alongside this one.
 */
package com.talnetro.dreader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnetro.dreader.databinding.ItemIntervalBinding;
import com.talnetro.dreader.databinding.DisturbRewardLayoutBinding;
import com.talnetro.dreader.databinding.ReaderErrorLayoutBinding;
import com.talnetro.dreader.databinding.HeaderviewItemBinding;
import com.talnetro.dreader.databinding.ChapterErrorLayoutBinding;
import com.talnetro.dreader.databinding.ReaderFooterBinding;
import com.talnetro.dreader.databinding.RankBookCoverItemBinding;
import com.talnetro.dreader.databinding.ActivityBookrackBinding2;
import com.talnetro.dreader.databinding.EmptyReadRecordLayoutBinding;
import com.talnetro.dreader.databinding.SideIntervalItemBinding;
import com.talnetro.dreader.databinding.ItemBottomBinding;
import com.talnetro.dreader.databinding.FragmentBookcityContentBinding;
import com.talnetro.dreader.databinding.ReaderHeaderBarBinding;
import com.talnetro.dreader.databinding.ActivityReadRecordBinding;
import com.talnetro.dreader.databinding.SmallImgtxtItemBinding;
import com.talnetro.dreader.databinding.FragmentBookrackBinding;
import com.talnetro.dreader.databinding.ItemEntryBinding;
import com.talnetro.dreader.databinding.ActivityReaderBinding;
import com.talnetro.dreader.databinding.LoadingErrorLayoutBinding;
import com.talnetro.dreader.databinding.FragmentCategoryBinding;
import com.talnetro.dreader.databinding.FourColumnsItemBinding;
import com.talnetro.dreader.databinding.BrBottomeditLayoutBinding;
import com.talnetro.dreader.databinding.ReadSlideLayoutBinding;
import com.talnetro.dreader.databinding.ItemRankModuleTabBinding;
import com.talnetro.dreader.databinding.ItemHeaderBinding;
import com.talnetro.dreader.databinding.CategoryItemBinding;
import com.talnetro.dreader.databinding.ReaderBottomAdLayoutBinding;
import com.talnetro.dreader.databinding.ItemReadRecordBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's 28 layouts; every method reads only the static tables, so any instance
 * answers exactly like any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 28 with no gaps and start at 1 rather than 0, because
   * SparseIntArray.get returns 0 for a missing key; getDataBinder relies on that 0 to tell an
   * unknown layout id from a known one, so no constant may ever be given the value 0.
   */
  private static final int LAYOUT_DYACTIVITYBOOKRACK = 1;

  private static final int LAYOUT_DYACTIVITYREADRECORD = 2;

  private static final int LAYOUT_DYACTIVITYREADER = 3;

  private static final int LAYOUT_DYBRBOTTOMEDITLAYOUT = 4;

  private static final int LAYOUT_DYCATEGORYITEM = 5;

  private static final int LAYOUT_DYDISTURBREWARDLAYOUT = 6;

  private static final int LAYOUT_DYEMPTYREADRECORDLAYOUT = 7;

  private static final int LAYOUT_DYFRAGMENTBOOKCITYCONTENT = 8;

  private static final int LAYOUT_DYFRAGMENTBOOKRACK = 9;

  private static final int LAYOUT_DYFRAGMENTCATEGORY = 10;

  private static final int LAYOUT_DYITEMRANKMODULETAB = 11;

  private static final int LAYOUT_DYITEMREADRECORD = 12;

  private static final int LAYOUT_DYLAYOUTCHAPTERERROR = 13;

  private static final int LAYOUT_DYLAYOUTHEADERVIEWITEM = 14;

  private static final int LAYOUT_DYLAYOUTITEMBOTTOM = 15;

  private static final int LAYOUT_DYLAYOUTITEMENTRY = 16;

  private static final int LAYOUT_DYLAYOUTITEMFOURCOLUMNS = 17;

  private static final int LAYOUT_DYLAYOUTITEMHEADER = 18;

  private static final int LAYOUT_DYLAYOUTITEMINTERVAL = 19;

  private static final int LAYOUT_DYLAYOUTITEMRANKBOOKCOVER = 20;

  private static final int LAYOUT_DYLAYOUTITEMSIDEINTERVAL = 21;

  private static final int LAYOUT_DYLAYOUTITEMSMALLIMGTXT = 22;

  private static final int LAYOUT_DYLOADINGERRORLAYOUT = 23;

  private static final int LAYOUT_DYREADSLIDELAYOUT = 24;

  private static final int LAYOUT_DYREADERBOTTOMADLAYOUT = 25;

  private static final int LAYOUT_DYREADERERRORLAYOUT = 26;

  private static final int LAYOUT_DYREADERFOOTER = 27;

  /**
   * Highest index; it equals the number of layouts, which is why both lookup tables are created
   * with capacity 28.
   */
  private static final int LAYOUT_DYREADERHEADERBAR = 28;

  // Maps layout resource ids to the local layout indices above.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Resource ids used as keys must be distinct: a second put with an equal key would overwrite
    // the earlier index, and that layout could then no longer be reached from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_activity_bookrack, LAYOUT_DYACTIVITYBOOKRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_activity_read_record, LAYOUT_DYACTIVITYREADRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_activity_reader, LAYOUT_DYACTIVITYREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_br_bottomedit_layout, LAYOUT_DYBRBOTTOMEDITLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_category_item, LAYOUT_DYCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_disturb_reward_layout, LAYOUT_DYDISTURBREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_empty_read_record_layout, LAYOUT_DYEMPTYREADRECORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_fragment_bookcity_content, LAYOUT_DYFRAGMENTBOOKCITYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_fragment_bookrack, LAYOUT_DYFRAGMENTBOOKRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_fragment_category, LAYOUT_DYFRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_item_rank_module_tab, LAYOUT_DYITEMRANKMODULETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_item_read_record, LAYOUT_DYITEMREADRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_chapter_error, LAYOUT_DYLAYOUTCHAPTERERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_headerview_item, LAYOUT_DYLAYOUTHEADERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_bottom, LAYOUT_DYLAYOUTITEMBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_entry, LAYOUT_DYLAYOUTITEMENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_four_columns, LAYOUT_DYLAYOUTITEMFOURCOLUMNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_header, LAYOUT_DYLAYOUTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_interval, LAYOUT_DYLAYOUTITEMINTERVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_rank_book_cover, LAYOUT_DYLAYOUTITEMRANKBOOKCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_side_interval, LAYOUT_DYLAYOUTITEMSIDEINTERVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_layout_item_small_imgtxt, LAYOUT_DYLAYOUTITEMSMALLIMGTXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_loading_error_layout, LAYOUT_DYLOADINGERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_read_slide_layout, LAYOUT_DYREADSLIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_reader_bottom_ad_layout, LAYOUT_DYREADERBOTTOMADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_reader_error_layout, LAYOUT_DYREADERERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_reader_footer, LAYOUT_DYREADERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.talnetro.api.ResourceIds.Layout.dy_reader_header_bar, LAYOUT_DYREADERHEADERBAR);
  }

  /**
   * A new list is built on every call, so a caller that changes the returned list does not affect
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below. The list includes the base-adapters mapper
    // and the com.talnetro.base mapper, so their layouts and variables can be resolved alongside this
    // module's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talnetro.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. Worked case: layoutId dy_reader_footer is looked up
   * to 27, the view's tag must then equal "layout/dy_reader_footer_0", and a ReaderFooterBinding
   * is returned. A layout id missing from the table yields 0 from the lookup, and the method
   * returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The table only stores values 1 to 28 and a missing key gives 0, so the > 0 test below is the
    // whole membership check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this module, so views of other
      // layouts are never required to carry a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag fails with a RuntimeException before the switch, separately from the
        // IllegalArgumentException each case throws, so a missing tag and a wrong tag produce
        // different errors.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with equals called on the constant string and throws on any other
      // value, including a tag that names a different layout of this module, so layoutId and tag
      // must agree.
      switch(localizedLayoutId) {
        case  LAYOUT_DYACTIVITYBOOKRACK: {
          if ("layout/dy_activity_bookrack_0".equals(tag)) {
            return new ActivityBookrackBinding2(component, view);
          }
          // The message carries the received tag so the mismatching view can be identified; every
          // case below repeats this pattern with its own layout name.
          throw new IllegalArgumentException("The tag for dy_activity_bookrack is invalid. Received: " + tag);
        }
        case  LAYOUT_DYACTIVITYREADRECORD: {
          if ("layout/dy_activity_read_record_0".equals(tag)) {
            return new ActivityReadRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_activity_read_record is invalid. Received: " + tag);
        }
        case  LAYOUT_DYACTIVITYREADER: {
          if ("layout/dy_activity_reader_0".equals(tag)) {
            return new ActivityReaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_activity_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_DYBRBOTTOMEDITLAYOUT: {
          if ("layout/dy_br_bottomedit_layout_0".equals(tag)) {
            return new BrBottomeditLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_br_bottomedit_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYCATEGORYITEM: {
          if ("layout/dy_category_item_0".equals(tag)) {
            return new CategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DYDISTURBREWARDLAYOUT: {
          if ("layout/dy_disturb_reward_layout_0".equals(tag)) {
            return new DisturbRewardLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_disturb_reward_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYEMPTYREADRECORDLAYOUT: {
          if ("layout/dy_empty_read_record_layout_0".equals(tag)) {
            return new EmptyReadRecordLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_empty_read_record_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYFRAGMENTBOOKCITYCONTENT: {
          if ("layout/dy_fragment_bookcity_content_0".equals(tag)) {
            return new FragmentBookcityContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_fragment_bookcity_content is invalid. Received: " + tag);
        }
        case  LAYOUT_DYFRAGMENTBOOKRACK: {
          if ("layout/dy_fragment_bookrack_0".equals(tag)) {
            return new FragmentBookrackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_fragment_bookrack is invalid. Received: " + tag);
        }
        case  LAYOUT_DYFRAGMENTCATEGORY: {
          if ("layout/dy_fragment_category_0".equals(tag)) {
            return new FragmentCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_DYITEMRANKMODULETAB: {
          if ("layout/dy_item_rank_module_tab_0".equals(tag)) {
            return new ItemRankModuleTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_item_rank_module_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_DYITEMREADRECORD: {
          if ("layout/dy_item_read_record_0".equals(tag)) {
            return new ItemReadRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_item_read_record is invalid. Received: " + tag);
        }
        // Binding class names do not always follow the layout names (dy_layout_chapter_error
        // builds ChapterErrorLayoutBinding), so when renaming, go by the case index and tag
        // string, not by the class name.
        case  LAYOUT_DYLAYOUTCHAPTERERROR: {
          if ("layout/dy_layout_chapter_error_0".equals(tag)) {
            return new ChapterErrorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_chapter_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTHEADERVIEWITEM: {
          if ("layout/dy_layout_headerview_item_0".equals(tag)) {
            return new HeaderviewItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_headerview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMBOTTOM: {
          if ("layout/dy_layout_item_bottom_0".equals(tag)) {
            return new ItemBottomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMENTRY: {
          if ("layout/dy_layout_item_entry_0".equals(tag)) {
            return new ItemEntryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMFOURCOLUMNS: {
          if ("layout/dy_layout_item_four_columns_0".equals(tag)) {
            return new FourColumnsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_four_columns is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMHEADER: {
          if ("layout/dy_layout_item_header_0".equals(tag)) {
            return new ItemHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMINTERVAL: {
          if ("layout/dy_layout_item_interval_0".equals(tag)) {
            return new ItemIntervalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_interval is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMRANKBOOKCOVER: {
          if ("layout/dy_layout_item_rank_book_cover_0".equals(tag)) {
            return new RankBookCoverItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_rank_book_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMSIDEINTERVAL: {
          if ("layout/dy_layout_item_side_interval_0".equals(tag)) {
            return new SideIntervalItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_side_interval is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLAYOUTITEMSMALLIMGTXT: {
          if ("layout/dy_layout_item_small_imgtxt_0".equals(tag)) {
            return new SmallImgtxtItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_layout_item_small_imgtxt is invalid. Received: " + tag);
        }
        case  LAYOUT_DYLOADINGERRORLAYOUT: {
          if ("layout/dy_loading_error_layout_0".equals(tag)) {
            return new LoadingErrorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_loading_error_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYREADSLIDELAYOUT: {
          if ("layout/dy_read_slide_layout_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array; the same class is also built by the View[] overload
            // below with the caller's array.
            return new ReadSlideLayoutBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for dy_read_slide_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYREADERBOTTOMADLAYOUT: {
          if ("layout/dy_reader_bottom_ad_layout_0".equals(tag)) {
            return new ReaderBottomAdLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_reader_bottom_ad_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYREADERERRORLAYOUT: {
          if ("layout/dy_reader_error_layout_0".equals(tag)) {
            return new ReaderErrorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_reader_error_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DYREADERFOOTER: {
          if ("layout/dy_reader_footer_0".equals(tag)) {
            return new ReaderFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_reader_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_DYREADERHEADERBAR: {
          if ("layout/dy_reader_header_bar_0".equals(tag)) {
            return new ReaderHeaderBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dy_reader_header_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id absent from the table: the switch has a case for every index
    // from 1 to 28, and each case either returns or throws.
    return null;
  }

  /**
   * Builds a binding from several root views, which only dy_read_slide_layout supports here. A
   * null or empty array returns null before any lookup. Any other layout of this module still
   * needs a non-null tag on the first view, but then matches no case and ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
    return null;
    }
    // Same lookup and > 0 membership test as the single-view overload; an id from another module
    // returns null without touching the views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; tags on the remaining views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DYREADSLIDELAYOUT: {
          if ("layout/dy_read_slide_layout_0".equals(tag)) {
            // The whole array is passed on, not just the first view, so the binding receives every
            // root view the caller supplied.
            return new ReadSlideLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for dy_read_slide_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id. Example: "layout/dy_category_item_0"
   * yields ResourceIds.Layout.dy_category_item, while null or any string missing from the table
   * yields 0, the same value the forward table uses for no match.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown key; the conditional turns that into 0 before
    // unboxing, which would otherwise throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup: ids 0, 1 and 2 give "_all", "book" and "clickListener", and
   * any other id gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds variable names keyed by their int id; capacity 3 matches the three entries put in the
   * static block.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "book");
      sKeys.put(2, "clickListener");
    }
  }

  /**
   * Tag-to-resource-id table used by getLayoutId. Every key must match, character for character,
   * the string that its layout's case in getDataBinder compares against; otherwise getLayoutId and
   * getDataBinder would disagree about the same view.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 28 gives one slot per local layout index; the map is static, so every instance and
     * caller shares the same entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Keys follow the form "layout/<name>_0"; HashMap.put keeps only the last value for a
      // repeated key, so each tag string must appear once.
      sKeys.put("layout/dy_activity_bookrack_0", com.talnetro.api.ResourceIds.Layout.dy_activity_bookrack);
      sKeys.put("layout/dy_activity_read_record_0", com.talnetro.api.ResourceIds.Layout.dy_activity_read_record);
      sKeys.put("layout/dy_activity_reader_0", com.talnetro.api.ResourceIds.Layout.dy_activity_reader);
      sKeys.put("layout/dy_br_bottomedit_layout_0", com.talnetro.api.ResourceIds.Layout.dy_br_bottomedit_layout);
      sKeys.put("layout/dy_category_item_0", com.talnetro.api.ResourceIds.Layout.dy_category_item);
      sKeys.put("layout/dy_disturb_reward_layout_0", com.talnetro.api.ResourceIds.Layout.dy_disturb_reward_layout);
      sKeys.put("layout/dy_empty_read_record_layout_0", com.talnetro.api.ResourceIds.Layout.dy_empty_read_record_layout);
      sKeys.put("layout/dy_fragment_bookcity_content_0", com.talnetro.api.ResourceIds.Layout.dy_fragment_bookcity_content);
      sKeys.put("layout/dy_fragment_bookrack_0", com.talnetro.api.ResourceIds.Layout.dy_fragment_bookrack);
      sKeys.put("layout/dy_fragment_category_0", com.talnetro.api.ResourceIds.Layout.dy_fragment_category);
      sKeys.put("layout/dy_item_rank_module_tab_0", com.talnetro.api.ResourceIds.Layout.dy_item_rank_module_tab);
      sKeys.put("layout/dy_item_read_record_0", com.talnetro.api.ResourceIds.Layout.dy_item_read_record);
      sKeys.put("layout/dy_layout_chapter_error_0", com.talnetro.api.ResourceIds.Layout.dy_layout_chapter_error);
      sKeys.put("layout/dy_layout_headerview_item_0", com.talnetro.api.ResourceIds.Layout.dy_layout_headerview_item);
      sKeys.put("layout/dy_layout_item_bottom_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_bottom);
      sKeys.put("layout/dy_layout_item_entry_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_entry);
      sKeys.put("layout/dy_layout_item_four_columns_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_four_columns);
      sKeys.put("layout/dy_layout_item_header_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_header);
      sKeys.put("layout/dy_layout_item_interval_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_interval);
      sKeys.put("layout/dy_layout_item_rank_book_cover_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_rank_book_cover);
      sKeys.put("layout/dy_layout_item_side_interval_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_side_interval);
      sKeys.put("layout/dy_layout_item_small_imgtxt_0", com.talnetro.api.ResourceIds.Layout.dy_layout_item_small_imgtxt);
      sKeys.put("layout/dy_loading_error_layout_0", com.talnetro.api.ResourceIds.Layout.dy_loading_error_layout);
      sKeys.put("layout/dy_read_slide_layout_0", com.talnetro.api.ResourceIds.Layout.dy_read_slide_layout);
      sKeys.put("layout/dy_reader_bottom_ad_layout_0", com.talnetro.api.ResourceIds.Layout.dy_reader_bottom_ad_layout);
      sKeys.put("layout/dy_reader_error_layout_0", com.talnetro.api.ResourceIds.Layout.dy_reader_error_layout);
      sKeys.put("layout/dy_reader_footer_0", com.talnetro.api.ResourceIds.Layout.dy_reader_footer);
      sKeys.put("layout/dy_reader_header_bar_0", com.talnetro.api.ResourceIds.Layout.dy_reader_header_bar);
    }
  }
}
