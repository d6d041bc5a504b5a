/*
 * Callback that receives a single integer result code, such as the SubscribeConstants error codes.
 */
package com.oplus.assistantscreen.subscribe;

import androidx.annotation.Keep;

@Keep
public interface ISubscribeCallBack {
    void callBack(int code);
}
