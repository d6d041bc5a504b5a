package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;

/**
 * A server call that needs no account token.
 */
public abstract class BaseProtocolNoTokenHandle<T> {

    public abstract LiveData<CoreResponse<T>> createCall();
}
