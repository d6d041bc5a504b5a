/*
 * Serves cross-process calls on the ShieldModel strategy store. init registers an instance with
 * the Dispatcher under the ShieldModel class name, and dispatch maps methodId 1, 2 or 3 to
 * writeStrategy, readStrategy or clearStrategy. Each case checks the argument count and types,
 * then gets the ShieldModel from its factory for the given context and identify and calls it.
 * Results go back as Bundles: code 0 with an empty message for write and clear, the packaged
 * ShieldEntity for read, 102003 for mismatched parameters and 102002 for an unknown method id.
 */
package com.ixtavio.process.bridge.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.ixtavio.mobad.qa.service.strategy.ShieldEntity;
import com.ixtavio.mobad.qa.service.strategy.ShieldModel;
import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;
import com.ixtavio.process.bridge.provider.BundleUtil;
import com.ixtavio.process.bridge.server.ProcessBridgeServer;

/**
 * ShieldModel 的分发器
 */
public final class ShieldModelDispatcher implements IDispatcher {
    /**
     * Serves both as the registration key in the Dispatcher and as the class name passed to the
     * exception handler.
     */
    public static final String TARGET_CLASS = "com.ixtavio.mobad.qa.service.strategy.ShieldModel";

    @Override
    public Bundle dispatch(Context context, String service, IBridgeTargetIdentify identify, int methodId, Object[] params) {
        switch (methodId) {
            case 1: {

                // writeStrategy
                if (2 != params.length
                        || ((params[0] != null && !(params[0] instanceof String))
                        || (params[1] != null && !(params[1] instanceof ShieldEntity)))) {
                    // Null arguments pass the check; only a count other than two or a non-null
                    // argument of the wrong type is rejected. For example {"k", null} passes, and
                    // writeStrategy receives a null entity.
                    ProcessBridgeServer.getInstance().handleException(TARGET_CLASS, service, 102003, "received params not match");
                    return BundleUtil.makeBundle(102003, "received params not match");

                }
                ((ShieldModel) ShieldModel.FACTORY.getInstance(context, identify)).writeStrategy((String) params[0], (ShieldEntity) params[1]);
                return BundleUtil.makeBundle(0, "");
            }
            case 2: {

                // readStrategy
                if (1 != params.length
                        || ((params[0] != null && !(params[0] instanceof String)))) {
                    ProcessBridgeServer.getInstance().handleException(TARGET_CLASS, service, 102003, "received params not match");
                    return BundleUtil.makeBundle(102003, "received params not match");

                }

                // The strategy read for the given key is packed into the bundle together with
                // ShieldEntity.class as its type.
                return BundleUtil.packageBundle(((ShieldModel) ShieldModel.FACTORY.getInstance(context, identify)).readStrategy((String) params[0]), ShieldEntity.class);
            }
            case 3: {

                // clearStrategy
                if (1 != params.length
                        || ((params[0] != null && !(params[0] instanceof String)))) {
                    ProcessBridgeServer.getInstance().handleException(TARGET_CLASS, service, 102003, "received params not match");
                    return BundleUtil.makeBundle(102003, "received params not match");

                }
                ((ShieldModel) ShieldModel.FACTORY.getInstance(context, identify)).clearStrategy((String) params[0]);
                return BundleUtil.makeBundle(0, "");
            }
            default: {
                // Unknown method ids only produce an error bundle with code 102002; unlike
                // parameter mismatches, they are not reported to the ProcessBridgeServer exception
                // handler.
                return BundleUtil.makeBundle(102002,  "methodId:"+ methodId);
            }
        }
    }

    /**
     * Registers a new dispatcher instance so that the Dispatcher can route calls keyed by
     * TARGET_CLASS here.
     */
    public static void init() {
        Dispatcher.getInstance().register(TARGET_CLASS, new ShieldModelDispatcher());
    }
}
