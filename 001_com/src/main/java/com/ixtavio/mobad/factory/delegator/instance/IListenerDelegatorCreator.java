/*
 * Factory contract that wraps a listener of type E, together with a dispatcher, into a T.
 */
package com.ixtavio.mobad.factory.delegator.instance;

import com.ixtavio.mobad.factory.delegator.dispatch.IDispatcher;

public interface IListenerDelegatorCreator<T, E>  {
    T newInstance(E listener, IDispatcher dispatcher);
}
