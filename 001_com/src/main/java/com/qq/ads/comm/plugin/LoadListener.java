/*
 * Callbacks for one load outcome, each paired with its stat payload.
 */
package com.qq.ads.comm.plugin;

public interface LoadListener {

    void onError(StatPayload payload, Exception cause);

    void onLoaded(StatPayload payload, HttpResponse response);

}
