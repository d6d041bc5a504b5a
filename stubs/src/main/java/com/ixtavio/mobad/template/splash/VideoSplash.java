// Stand-in for the ad SDK's template: renders nothing (the ad service is not rebuilt here).
package com.ixtavio.mobad.template.splash;

import com.ixtavio.mobad.template.AdTemplateStandIn;

public class VideoSplash extends AdTemplateStandIn {
    public static VideoSplash createFullVideoSplash(Object... args) { return new VideoSplash(); }
    public static VideoSplash createLandVideoSplash(Object... args) { return new VideoSplash(); }
    public static VideoSplash createVideoSplash(Object... args) { return new VideoSplash(); }
}
