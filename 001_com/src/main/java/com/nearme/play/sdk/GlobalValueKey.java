/*
 * Holds one string key naming the launch trace identifier.
 */
package com.nearme.play.sdk;

public class GlobalValueKey {

    public static final String LAUNCH_TRACE_ID = "launch_trace_id";

}
