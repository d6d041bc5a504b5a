package app.core;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearchQuery;

/**
 * District search contract. Set the query before searching. searchAsync reports through the
 * listener; searchDistrict blocks and throws AMapException on failure.
 */
public interface SearchDelegate {
    /**
     * 返回行政区域查询条件（行政区域名称等）。
     * @return  {@link DistrictSearchQuery}
     */
    public DistrictSearchQuery getQuery() ;

    /**
     * 设置行政区域查询条件
     * @param query
     * 行政区域查询条件{@link DistrictSearchQuery}
     */
    public void setQuery(DistrictSearchQuery query) ;

    /**
     * 设置行政区域查询回调函数
     * @param listener
     * 行政区域查询回调函数
     */
    public void setListener(DistrictSearch.OnDistrictSearchListener listener) ;



    /**
     * 按照异步方式根据设置的条件搜索行政区域信息
     * @see SearchDelegate#setQuery(DistrictSearchQuery)
     * @see SearchDelegate#setListener(DistrictSearch.OnDistrictSearchListener)
     */
    public void searchAsync();

    /**
     * 按照同步方式根据设置的条件搜索行政区域信息
     * @return 行政区域查询结果
     * @throws AMapException
     * @see SearchDelegate#setQuery(DistrictSearchQuery)
     * @see SearchDelegate#setListener(DistrictSearch.OnDistrictSearchListener)
     */
    public DistrictResult searchDistrict() throws AMapException;

    public void cancelSearch();

}
