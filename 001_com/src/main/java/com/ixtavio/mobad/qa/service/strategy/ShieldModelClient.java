/*
 * Client side of the bridge to ShieldModel. Each method names the ShieldModel class and a method
 * id (1 write, 2 read, 3 clear), which must match its @BridgeMethod ids. It passes the package
 * name, plus the strategy for writes, after calling checkMainThread. The provider authority and
 * target provider class are fixed here.
 */
package com.ixtavio.mobad.qa.service.strategy;

import android.content.Context;
import android.os.Bundle;

import com.ixtavio.process.bridge.client.BaseProviderClient;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;

public final class ShieldModelClient extends BaseProviderClient {

    public ShieldModelClient(Context context) {
        // The single-argument form passes no dispatch info.
        this(context,null);
    }

    public ShieldModelClient(Context context, Bundle dispatchInfo) {
        super(context, null, dispatchInfo);
        this.defaultAuthorities = new String[]{"${applicationId}.MobAdGlobalProvider"};
    }

    public final void writeStrategy(String pkgName, ShieldEntity model) throws BridgeExecuteException, BridgeDispatchException {
        this.checkMainThread();
        this.call(this.mContext, "com.ixtavio.mobad.qa.service.strategy.ShieldModel", this.mTargetIdentify, 1, pkgName, model);
    }

    public final ShieldEntity readStrategy(String pkgName) throws BridgeExecuteException, BridgeDispatchException {
        this.checkMainThread();
        Object result = this.callForResult(this.mContext, "com.ixtavio.mobad.qa.service.strategy.ShieldModel", this.mTargetIdentify, 2, pkgName);
        this.checkNullResultType(result, ShieldEntity.class);
        // A non-null result that is not a ShieldEntity raises BridgeExecuteException with code
        // 102004 instead of failing at the cast.
        if (result != null && !(result instanceof ShieldEntity)) {
            throw new BridgeExecuteException("return value is not match:" + result, 102004);
        } else {
            return (ShieldEntity) result;
        }
    }

    public final void clearStrategy(String pkgName) throws BridgeExecuteException, BridgeDispatchException {
        this.checkMainThread();
        this.call(this.mContext, "com.ixtavio.mobad.qa.service.strategy.ShieldModel", this.mTargetIdentify, 3, pkgName);
    }

    @Override
    public String getTargetClass() {
        return "com.ixtavio.mobad.provider.MobAdGlobalProvider";
    }
}
