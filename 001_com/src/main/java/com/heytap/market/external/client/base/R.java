package com.heytap.market.external.client.base;

public final class R {

    private R() {
    }

}
