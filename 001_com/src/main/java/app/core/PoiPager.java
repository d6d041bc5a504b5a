/*
 * Holds one POI search's query, search bound, keyword and suggested-city lists and result items,
 * with a page count derived from the total item count. create only forwards to the constructor.
 * The constructor sets pageSize before computing pageCount, because the computation divides by it.
 * The getters return the stored references as they are.
 */
package app.core;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public final class PoiPager {
   public PoiSearch.Query queryType;
   public PoiSearch.SearchBound sortOrder;
   public List<String> keywords;
   public List<SuggestionCity> filters;
   public int pageSize;
   public int pageCount;
   public ArrayList<PoiItem> pois;


   public PoiPager(PoiSearch.Query queryType,PoiSearch.SearchBound sortOrder,List<String> keywords,List<SuggestionCity> filters,int pageSize,int poiCount,ArrayList<PoiItem> pois){
      this.pois = new ArrayList<>();
      this.queryType = queryType;
      this.sortOrder = sortOrder;
      this.keywords = keywords;
      this.filters = filters;
      this.pageSize = pageSize;
      this.pageCount = this.computePageCount(poiCount);
      this.pois = pois;
   }

   public static PoiPager create(PoiSearch.Query queryType,PoiSearch.SearchBound sortOrder,List<String> keywords,List<SuggestionCity> filters,int pageSize,int poiCount,ArrayList<PoiItem> pois){
      return new PoiPager(queryType, sortOrder,keywords, filters, pageSize, poiCount, pois);
   }

   // Number of pages needed for poiCount items, rounded up.
   public final int computePageCount(int poiCount) {
      // For example, 25 items with pageSize 10 give (25 + 9) / 10 = 3, and 0 items give 0; a
      // pageSize of 0 throws ArithmeticException.
      return (poiCount + this.pageSize - 1) / this.pageSize;
   }

   /**
    * Returns the search bound passed in as sortOrder; getQuery returns the query itself.
    */
   public final PoiSearch.SearchBound getQueryType() {
      return this.sortOrder;
   }

   public final int getPageCount() {
      return this.pageCount;
   }

   public final ArrayList<PoiItem> getPois() {
      return this.pois;
   }

   public final PoiSearch.Query getQuery() {
      return this.queryType;
   }

   public final List<SuggestionCity> getFilters() {
      return this.filters;
   }

   public final List<String> getKeywords() {
      return this.keywords;
   }
}
