package com.nearme.play.sdk.common;

/**
 * Keys of the request extensions sent to the platform server.
 */
public class ParamsKey {
    public static final String O_TOKEN = "oToken";
}
