package com.heytap.market.external.api.book;

public final class R {

    private R() {
    }

}
