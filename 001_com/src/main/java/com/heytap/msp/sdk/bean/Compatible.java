package com.heytap.msp.sdk.bean;

import java.io.Serializable;

/**
 * The server's answer for one business: route 1 sends it through the MSP app; expireIn is how
 * long the answer holds, in seconds.
 */
public class Compatible implements Serializable {

    private int route;

    private long expireIn;

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public boolean routeApp() {
        return route == 1;
    }
}
