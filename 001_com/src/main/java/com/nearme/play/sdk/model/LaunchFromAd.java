/*
 * Holds launch-from-ad details, either a scene with a trace id or a single adp value; fields that
 * aren't set stay null.
 */
package com.nearme.play.sdk.model;

public class LaunchFromAd {
    public String adp;
    public String scene;
    public String traceId;

    public LaunchFromAd(String scene, String traceId) {
        this.scene = scene;
        this.traceId = traceId;
    }

    public LaunchFromAd(String adp) {
        this.adp = adp;
    }
}
