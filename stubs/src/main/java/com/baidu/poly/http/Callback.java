// Stand-in for com.baidu.poly.http.Callback of Baidu's poly pay SDK (no registry serves it): called members
// only. The answer of one request: onSuccess with its data, or onError; the form with an error code hands
// on to the form without it unless a caller takes the code.
package com.baidu.poly.http;

public abstract class Callback<T> {

    public abstract void onSuccess(T data);

    public void onError(Throwable error, String msg) {
    }

    public void onError(Throwable error, int errorCode, String msg) {
        onError(error, msg);
    }
}
