/*
 * Wraps AMap share-link lookups. Each share kind (location point, navigation, walking, driving and
 * bus routes, and POI) has a blocking method that returns the share URL or throws AMapException.
 * Each also has an Async variant that returns nothing; those pair with the OnShareSearchListener
 * set through setShareListener.
 */
package app.core;

import com.amap.api.services.share.ShareSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.core.PoiItem;

public interface ShareSearchApi {

	void searchLocationShareUrlAsync(LatLonSharePoint point);

	void searchNaviShareUrlAsync(ShareSearch.ShareNaviQuery query);

	String searchWalkRouteShareUrl(ShareSearch.ShareWalkRouteQuery query) throws AMapException;

	String searchNaviShareUrl(ShareSearch.ShareNaviQuery query) throws AMapException;

	void setShareListener(ShareSearch.OnShareSearchListener listener);

	String searchDrivingRouteShareUrl(ShareSearch.ShareDrivingRouteQuery query) throws AMapException;

	String searchPoiShareUrl(PoiItem poiItem) throws AMapException;

	void searchWalkRouteShareUrlAsync(ShareSearch.ShareWalkRouteQuery query);

	void searchDrivingRouteShareUrlAsync(ShareSearch.ShareDrivingRouteQuery query);

	String searchLocationShareUrl(LatLonSharePoint point) throws AMapException;

	void searchBusRouteShareUrlAsync(ShareSearch.ShareBusRouteQuery query);

	String searchBusRouteShareUrl(ShareSearch.ShareBusRouteQuery query) throws AMapException;

	void searchPoiShareUrlAsync(PoiItem poiItem);
}
