package com.platform.account.net.netrequest.bean;

import androidx.annotation.Keep;

/**
 * The account server's dynamic hosts for a base URL (HostConfigManager): the region-to-host table as JSON text and
 * how long it holds, in minutes. It is stored as JSON too (HostConfigManager.saveHostResponse).
 */
@Keep
public class DynamicHostResponse {
    private String countryDomainMapping;
    private long refreshInterval;

    public String getCountryDomainMapping() {
        return countryDomainMapping;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
