/*
 * Mutable holder of route and search inputs: origin and destination points, strategy, route type,
 * city, keyword, paging, radius, poiType, count and limit, each with one getter and one setter.
 * Nothing validates or derives a value here. Unset int fields read 0, and unset strings and points
 * read null.
 */
package app.core;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearchOptions {
    /**
     * Setters store the LatLonPoint references as passed, so later changes to the same point
     * object show through this holder.
     */
    public LatLonPoint origin;
    public LatLonPoint destination;
    public int strategy;
    public int routeType;
    public String city;
    public String keyword;
    public int pageNum;
    public int radius;
    public int pageSize;
    public String poiType;
    public int count;
    public int limit;

    public int getCount() {
        return count;
    }


    public String getPoiType() {
        return poiType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRadius() {
        return radius;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }


    public LatLonPoint getDestination() {
        return destination;
    }

    public int getStrategy() {
        return strategy;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public int getRouteType() {
        return routeType;
    }

    public int getLimit() {
        return limit;
    }





    /**
     * No setter checks ranges, so negative or zero page numbers, sizes, radii or limits are kept
     * exactly as given.
     */
    public void setCount(int count) {
        this.count = count;
    }


    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDestination(LatLonPoint destination) {
        this.destination = destination;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setOrigin(LatLonPoint origin) {
        this.origin = origin;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


}
