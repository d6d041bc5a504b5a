/*
 * Mutable parameters for a location search: a query type, a LatLonPoint and a keyword. The type
 * starts at 1, and setQueryType stores 0 or 1 as given but replaces any other value, such as 5,
 * with 1.
 */
package app.core;

import com.amap.api.services.core.LatLonPoint;

public class LocationQuery {
    public int queryType = 1;
    public LatLonPoint point;
    public String keyword;

    public int getQueryType() {
        return queryType;
    }

    /*
    获取点
     */
    public LatLonPoint getPoint() {
        return point;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setQueryType(int queryType) {
        if (queryType == 0 || queryType == 1) {
            this.queryType = queryType;
        } else {
            this.queryType = 1;
        }
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
