/*
 * Reports the outcome of a call: success with a data string, or failure with data and an error
 * code.
 */
package com.ixtavio.mobad.qa;

public interface IFunctionCallback {
    void onSuccess(String data);
    void onFail(String data, int errorCode);
}
