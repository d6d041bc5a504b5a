/*
 * Picks a location client for a requested coordinate type and reports which types can be served.
 * The system client handles "wgs84", empty types and unknown types. "gcj02" is served by
 * LocationClientImpl only while LocationClientImpl.hasApiKey() is true, and getSupportedCoordTypes
 * applies the same key check.
 */
package org.brivirel.features.location.amaplocation;

import app.core.LocationClient2;
import app.core.LocationClientImpl;
import app.core.LocationProvider2;
import app.core.SystemLocationClient;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.proguard.annotations.DoNotProGuard;

import java.util.HashSet;
import java.util.Set;

@DoNotProGuard
public class LocationProviderImpl implements LocationProvider2 {

    @Override
    public LocationClient2 createLocationClient(Context context, String coordType) {
        if (TextUtils.isEmpty(coordType)) {
            return new SystemLocationClient(context);
        }
        switch (coordType) {
            case "wgs84":
                return new SystemLocationClient(context);
            case "gcj02":
                // Without a key this returns null rather than falling back to the system client,
                // so a caller asking for "gcj02" must handle a missing client.
                return (!LocationClientImpl.hasApiKey())
                        ? null : new LocationClientImpl(context);
            default:
                return new SystemLocationClient(context);
        }
    }

    @Override
    public Set<String> getSupportedCoordTypes() {
        Set<String> set = new HashSet<>();
        // System location provide coord type of WGS84.
        set.add("wgs84");
        // gcj02 need api key.
        if (LocationClientImpl.hasApiKey()) {
            set.add("gcj02");
        }
        return set;
    }
}
