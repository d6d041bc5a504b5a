/*
 * Same contract as the base creator, limited to IAd results, with no added methods.
 */
package com.ixtavio.mobad.factory.delegator.instance;

import com.ixtavio.mobad.ad.IAd;

public interface IDelegateNativeAdCreator<T extends IAd>  extends IBaseDelegatorCreator<T>{
}
