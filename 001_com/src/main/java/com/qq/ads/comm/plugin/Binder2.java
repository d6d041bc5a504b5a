package com.qq.ads.comm.plugin;

/**
 * Contract for binding an ad view component to an event listener.
 */
public interface Binder2 {

    void bind(ViewComponent adWrap, AdEventListener listener);

}
