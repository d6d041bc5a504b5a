/*
 * Single-method callback through which an OMSPayResult is handed back to the caller.
 */
package com.oppo.oms.pay;

public interface OMSPayResultCallBack {
    public void onResult(OMSPayResult result);
}
