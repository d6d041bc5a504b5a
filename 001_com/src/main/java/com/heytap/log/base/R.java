package com.heytap.log.base;

public final class R {

    private R() {}

}
