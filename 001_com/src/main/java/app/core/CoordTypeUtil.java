/*
 * Converts latitude/longitude points from WGS84 or BD09 into GCJ-02 using AMap's
 * CoordinateConverter. convertToGcj02 wraps convertCoord and never returns null, because any point
 * that cannot be converted comes back unchanged.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;

public class CoordTypeUtil {
    public static final String TAG = "CoordTypeUtil";
	public static final String TARGET_COORD_TYPE = "gcj02";

	public static GeoPoint4 convertToGcj02(double lat, double lng, String coordType, boolean noNeedConvert) {
		// An empty coordinate type or the caller's flag skips conversion and returns the
		// coordinates as given.
		if (TextUtils.isEmpty(coordType) || noNeedConvert) {
			return new GeoPoint4(lat, lng);
		}

		// Fall back to the original point when the conversion is not possible
		GeoPoint4 ret = convertCoord(coordType, "gcj02", lat, lng);
		if (ret == null) {
			ret = new GeoPoint4(lat, lng);
		}

		return ret;
	}

	public static GeoPoint4 convertCoord(String from, String to, double fromLat, double fromLng) {
		// An unsupported destination yields null, which convertToGcj02 turns into the unconverted
		// point.
		if (!CoordTypeUtils.isSupportedDest(to)) {
			Log.w("CoordTypeUtil", "nonsupport convert " + from + " to " + to);
			return null;
		}

		if (from.equals(to)) {
			return new GeoPoint4(fromLat, fromLng);
		}

		LatLng ll = new LatLng(fromLat, fromLng);

		// The source name selects AMap's input type, and the converter returns GCJ-02 coordinates.
		if ("wgs84".equals(from)) {
			CoordinateConverter converter = new CoordinateConverter();
			ll =converter.from(CoordinateConverter.CoordType.GPS).coord(ll).convert();
			if (ll == null) {
				return null;
			}
			return new GeoPoint4(ll.latitude, ll.longitude);
		} else if ("bd09ll".equals(from)) {
			CoordinateConverter converter = new CoordinateConverter();
			ll = converter.from(CoordinateConverter.CoordType.BAIDU).coord(ll).convert();
			if (ll == null) {
				return null;
			}
			return new GeoPoint4(ll.latitude, ll.longitude);
		} else {
			// Source names other than wgs84 and bd09ll are not converted.
			return null;
		}
	}
}
