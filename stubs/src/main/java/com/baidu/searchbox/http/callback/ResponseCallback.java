// Stand-in for com.baidu.searchbox.http.callback.ResponseCallback of Baidu's searchbox host framework
// (no registry serves it): called members only. Gets a request's answer: parseResponse turns it into
// T, then onSuccess has T; a failed call or parse goes to onFail.
package com.baidu.searchbox.http.callback;

import okhttp3.Response;

public abstract class ResponseCallback<T> {
    public abstract T parseResponse(Response response, int statusCode) throws Exception;

    public abstract void onSuccess(T response, int statusCode);

    public abstract void onFail(Exception e);
}
