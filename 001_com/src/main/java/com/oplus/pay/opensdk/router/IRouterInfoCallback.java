/*
 * Callback interface that receives router data as a single string.
 */
package com.oplus.pay.opensdk.router;

public interface IRouterInfoCallback {

    void onRouterDataCallBack(String params);
}
