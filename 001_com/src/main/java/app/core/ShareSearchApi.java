package app.core;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.core.PoiItem;

/**
 * Share-URL lookups for map data; each sync method throws AMapException, and each Async variant
 * reports to the listener set with setShareListener.
 */
public interface ShareSearchApi {

	void searchLocationShareUrlAsync(LatLonSharePoint point);

	void searchNaviShareUrlAsync(ShareQueries.NaviQuery query);

	String searchWalkRouteShareUrl(ShareQueries.WalkRouteQuery query) throws AMapException;

	String searchNaviShareUrl(ShareQueries.NaviQuery query) throws AMapException;

	void setShareListener(ShareQueries.Listener listener);

	String searchDrivingRouteShareUrl(ShareQueries.DrivingRouteQuery query) throws AMapException;

	String searchPoiShareUrl(PoiItem poiItem) throws AMapException;

	void searchWalkRouteShareUrlAsync(ShareQueries.WalkRouteQuery query);

	void searchDrivingRouteShareUrlAsync(ShareQueries.DrivingRouteQuery query);

	String searchLocationShareUrl(LatLonSharePoint point) throws AMapException;

	void searchBusRouteShareUrlAsync(ShareQueries.BusRouteQuery query);

	String searchBusRouteShareUrl(ShareQueries.BusRouteQuery query) throws AMapException;

	void searchPoiShareUrlAsync(PoiItem poiItem);
}
