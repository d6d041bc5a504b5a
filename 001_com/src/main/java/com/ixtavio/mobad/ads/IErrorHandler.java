package com.ixtavio.mobad.ads;

import com.ixtavio.process.bridge.provider.BridgeException;

import org.json.JSONObject;

/**
 * Told of the ads process bridge's errors and of the ads core's method usages.
 */
public interface IErrorHandler {

    void handleError(BridgeException e);

    void reportMethodUsages(JSONObject result);
}
