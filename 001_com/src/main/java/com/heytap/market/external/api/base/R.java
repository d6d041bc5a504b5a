package com.heytap.market.external.api.base;

public final class R {

    private R() {
    }

}
