// Stand-in for com.baidu.swan.apps.setting.oauth.TaskResult of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; an authorization task's data, or its error code.
package com.baidu.swan.apps.setting.oauth;

public class TaskResult<T> {
    public final T mData;
    public final int mErrorCode;

    public TaskResult(T data, int errorCode) {
        mData = data;
        mErrorCode = errorCode;
    }

    public boolean isOk() {
        return mErrorCode == 0 && mData != null;
    }
}
