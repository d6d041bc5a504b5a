package com.heytap.lib.routedata;

public final class R {
    private R() {}
}
