/*
 * Callback that signals a router request has finished, with no data attached.
 */
package com.oplus.pay.opensdk.router;

public interface IRouterResponse {

    void reqRouterDone();
}
