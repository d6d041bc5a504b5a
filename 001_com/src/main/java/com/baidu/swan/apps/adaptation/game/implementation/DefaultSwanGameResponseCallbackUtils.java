/*
 * Default builder of game request callback payloads that returns null for every response, failure
 * and header object.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.v8engine.JsArrayBuffer;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameResponseCallbackUtils;

public class DefaultSwanGameResponseCallbackUtils implements ISwanGameResponseCallbackUtils {
    @Override
    public Object createArrayBufferResponseCallback(int statusCode, Object header, JsArrayBuffer jsArrayBuffer) {
        return null;
    }

    @Override
    public Object createRequestFailCallback(String errorMsg, String errno, int errCode) {
        return null;
    }

    @Override
    public Object createStringResponseCallback(int statusCode, Object header, String data) {
        return null;
    }

    @Override
    public Object createTaskHeaderData(Object header) {
        return null;
    }
}
