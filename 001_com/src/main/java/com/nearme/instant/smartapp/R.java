package com.nearme.instant.smartapp;

public final class R {

    private R() {}
}
