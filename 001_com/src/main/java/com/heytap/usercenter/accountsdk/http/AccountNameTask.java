package com.heytap.usercenter.accountsdk.http;

/**
 * Asynchronous account request: its callback hears when the request starts, while it waits, and
 * its answer.
 */
public class AccountNameTask {

    public interface onReqAccountCallback<T> {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(T result);
    }
}
