/*
 * A per-instance container for an ad request's collaborators (loader, config, reporter,
 * downloader, exposure handler and callback), plus a trace id, app id, debug flag and a concurrent
 * attribute map. Fields are set through plain setters after construction and read back through
 * getters. The Context is held only through a WeakReference, so getContext can return null once
 * the context has been collected. The constructor also passes the context to Units.init.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkContext2
{

    private AdLoader loader;

    private AdConfig config;
    private AdReporter reporter;
    /**
     * traceId and appId start as empty strings rather than null.
     */
    private String traceId = "";
    private AdDownloader downloader;
    private ExposureHandler exposureHandler;
    private AdCallback callback;
    private String appId = "";
    private boolean debug = false;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    /**
     * Cancelling sets the callback's status to 0; it does nothing when no callback is set.
     */
    public void cancel() {
        if (this.callback != null) {
            this.callback.setStatus(0);
        }
    }

    public AdLoader getLoader() {
        return this.loader;
    }

    public AdReporter getReporter() {
        return this.reporter;
    }

    public AdConfig getConfig() {
        return this.config;
    }

    public String getAppId() {
        return this.appId;
    }

    public Context getContext() {
        return this.contextRef.get();
    }

    public String getTraceId() {
        return this.traceId;
    }

    public AdDownloader getDownloader() {
        return this.downloader;
    }

    public ExposureHandler getExposureHandler() {
        return this.exposureHandler;
    }

    public AdCallback getCallback() {
        return this.callback;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * True only when a callback is set and AdCallback.isActive accepts its current status.
     */
    public boolean hasValidCallback() {
        return this.callback != null && AdCallback.isActive(this.callback.getStatus());
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setExposureHandler(ExposureHandler exposureHandler) {
        this.exposureHandler = exposureHandler;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public void setDownloader(AdDownloader downloader) {
        this.downloader = downloader;
    }

    public void setReporter(AdReporter reporter) {
        this.reporter = reporter;
    }

    public void setLoader(AdLoader loader) {
        this.loader = loader;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }
    /**
     * A weak reference, so this holder does not keep the Context alive.
     */
    private final WeakReference<Context> contextRef;



    public SdkContext2(Context context) {
        this.contextRef = new WeakReference<>(context);
        Units.init(context);
    }

}
