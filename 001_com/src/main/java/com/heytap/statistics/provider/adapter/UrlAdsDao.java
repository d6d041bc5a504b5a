package com.heytap.statistics.provider.adapter;

import android.content.Context;

/**
 * The statistics SDK's request addresses: the URL of a service with the caller's app id and log
 * tag, and the URL of the id (oid) service.
 */
public interface UrlAdsDao {
    String getOidUrl(Context context, int serviceId, int reason);

    String getUrl(Context context, String appId, int serviceId, String logTag);
}
