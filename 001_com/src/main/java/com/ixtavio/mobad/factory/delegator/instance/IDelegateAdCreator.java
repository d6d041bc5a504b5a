/*
 * Narrows the base creator contract so every built instance must be an IAd.
 */
package com.ixtavio.mobad.factory.delegator.instance;

import com.ixtavio.mobad.ad.IAd;

public interface IDelegateAdCreator<T extends IAd> extends IBaseDelegatorCreator<T>{
}
