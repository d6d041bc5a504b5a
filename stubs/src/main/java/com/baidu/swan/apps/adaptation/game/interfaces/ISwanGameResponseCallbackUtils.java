// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameResponseCallbackUtils of
// Baidu's swan (smart program) runtime (no registry serves it): called members only, the calls its
// default implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.searchbox.v8engine.JsArrayBuffer;

public interface ISwanGameResponseCallbackUtils {
    Object createArrayBufferResponseCallback(int statusCode, Object header, JsArrayBuffer jsArrayBuffer);

    Object createRequestFailCallback(String errorMsg, String errno, int errCode);

    Object createStringResponseCallback(int statusCode, Object header, String data);

    Object createTaskHeaderData(Object header);
}
