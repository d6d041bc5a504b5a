/*
 * Receives either the fetched pay server domain data or a bare failure signal.
 */
package com.oplus.pay.opensdk.config;

public interface IBaseConfigCallback {
    void onConfig(String oliveServerUrl);
    void onError();
}
