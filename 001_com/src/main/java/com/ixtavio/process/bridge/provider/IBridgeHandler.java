package com.ixtavio.process.bridge.provider;

import android.content.Context;

import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;

/**
 * A class whose methods are called from other processes through the process bridge.
 */
public interface IBridgeHandler {

    /**
     * Gives the handler instance that a bridge call is for.
     */
    interface Factory {
        IBridgeHandler getInstance(Context context, IBridgeTargetIdentify id);
    }
}
