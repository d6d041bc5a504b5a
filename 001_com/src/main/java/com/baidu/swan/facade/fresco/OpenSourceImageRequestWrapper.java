/*
 * Adapts Fresco's RequestListener to the app's ImageRequestListener by forwarding the four
 * request-level events (start, success, failure and cancellation) to the wrapped listener.
 * Producer-level callbacks are left empty, and the wrapper asks for no extra map. Each forwarded
 * call first checks the listener for null, so a wrapper built with null ignores every event.
 */
package com.baidu.swan.facade.fresco;

import com.baidu.swan.apps.core.prefetch.image.fresco.ImageRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

/**
 * Wrapper for facebook fresco request listener
 */
final class OpenSourceImageRequestWrapper implements RequestListener {

    /**
     * May be null; each forwarding method checks it before use.
     */
    private ImageRequestListener requestListener;

    public OpenSourceImageRequestWrapper(ImageRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * callerContext, requestId and isPrefetch are dropped; only the request reaches onStart.
     */
    @Override
    public void onRequestStart(ImageRequest request,
                               Object callerContext,
                               String requestId, boolean isPrefetch) {
        if (requestListener != null) {
            requestListener.onStart(request);
        }
    }

    /**
     * Returning false tells Fresco this listener needs no extra map for the request; the producer
     * callbacks below ignore that map anyway.
     */
    @Override
    public boolean requiresExtraMap(String requestId) {
        return false;
    }

    @Override
    public void onProducerStart(String requestId, String producerName) {

    }

    @Override
    public void onProducerEvent(String requestId, String producerName, String eventName) {

    }

    @Override
    public void onProducerFinishWithSuccess(String requestId,
                                            String producerName,
                                            Map<String, String> extraMap) {

    }

    @Override
    public void onProducerFinishWithFailure(String requestId,
                                            String producerName,
                                            Throwable t,
                                            Map<String, String> extraMap) {

    }

    @Override
    public void onProducerFinishWithCancellation(String requestId,
                                                 String producerName,
                                                 Map<String, String> extraMap) {

    }

    @Override
    public void onUltimateProducerReached(String requestId,
                                          String producerName,
                                          boolean successful) {

    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        if (requestListener != null) {
            requestListener.onSuccess(request);
        }
    }

    @Override
    public void onRequestFailure(ImageRequest request,
                                 String requestId,
                                 Throwable t,
                                 boolean isPrefetch) {
        // The throwable is passed on as received, together with the request.
        if (requestListener != null) {
            requestListener.onFailed(request, t);
        }
    }

    @Override
    public void onRequestCancellation(String requestId) {
        // Cancellation carries no ImageRequest here, so only the request id is forwarded.
        if (requestListener != null) {
            requestListener.onCancel(requestId);
        }
    }
}
