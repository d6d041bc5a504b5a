// Stand-in for com.baidu.searchbox.http.callback.StatResponseCallback of Baidu's searchbox host
// framework (no registry serves it): called members only. Gets a request's answer on the network
// thread: parseResponse turns it into T, then onSuccess has T; a failed call or parse goes to onFail.
package com.baidu.searchbox.http.callback;

import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import okhttp3.Response;

public abstract class StatResponseCallback<T> {
    public abstract T parseResponse(Response response, int statusCode, NetworkStatRecord record) throws Exception;

    public abstract void onSuccess(T response, int statusCode);

    public abstract void onFail(Exception e);
}
