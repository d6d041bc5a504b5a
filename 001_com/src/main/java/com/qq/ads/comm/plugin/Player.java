/*
 * Playback contract: attach to a view component with request and callback, then start or stop.
 */
package com.qq.ads.comm.plugin;

public interface Player {

    void attachTo(ViewComponent source, AdRequest2 request, AdCallback callback);

    void start();

    void stop();
}
