/*
 * Factory contract that builds a T from one dispatch channel entry plus the dispatcher that routes
 * calls to it.
 */
package com.ixtavio.mobad.factory.delegator.instance;

import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.factory.delegator.dispatch.IDispatcher;

public interface IBaseDelegatorCreator<T> {
    T newInstance(DispatchModel.ChannelEntity channelEntity, IDispatcher dispatcher);
}
