package com.ixtavio.mobad.provider.init;

import android.content.Context;
import android.os.Bundle;

import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;

/**
 * The SDK's start-up model in the process of its global provider ({@code <package>.MobAdGlobalProvider}).
 */
public final class InitModel {

    private InitModel() {
    }

    /**
     * Calls the model through the global provider of the host app's package.
     */
    public static final class Client {
        private static final String TARGET = "com.ixtavio.mobad.provider.init.InitModel";
        /**
         * The provider could not be reached or failed while running the call.
         */
        private static final int CODE_UNREACHABLE = -1;
        private static final int CODE_FAILED = -2;

        private final Context mContext;

        public Client(Context context) {
            mContext = context.getApplicationContext();
        }

        public void init(boolean isDebug, boolean touristMode, String region) throws BridgeExecuteException, BridgeDispatchException {
            Bundle extras = new Bundle();
            extras.putBoolean("isDebug", isDebug);
            extras.putBoolean("touristMode", touristMode);
            extras.putString("region", region);
            String authority = mContext.getPackageName() + ".MobAdGlobalProvider";
            try {
                mContext.getContentResolver().call(authority, TARGET, "init", extras);
            } catch (IllegalArgumentException e) {
                throw new BridgeDispatchException("no provider for " + authority, CODE_UNREACHABLE, e);
            } catch (RuntimeException e) {
                throw new BridgeExecuteException(TARGET + ".init failed: " + e, CODE_FAILED);
            }
        }
    }
}
