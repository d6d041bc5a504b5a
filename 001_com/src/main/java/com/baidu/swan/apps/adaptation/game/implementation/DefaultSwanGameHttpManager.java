/*
 * Default game HTTP manager that creates no HttpManager and sends nothing. call never uses the
 * request and never invokes the okhttp Callback.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.http.HttpManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameHttpManager;

import okhttp3.Callback;
import okhttp3.Request;

public class DefaultSwanGameHttpManager implements ISwanGameHttpManager {
    @Override
    public HttpManager newHttpManager() {
        return null;
    }

    @Override
    public void call(HttpManager httpManager, Request request, Callback callback) {
    }
}
