// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameHttpManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.searchbox.http.HttpManager;
import okhttp3.Callback;
import okhttp3.Request;

public interface ISwanGameHttpManager {
    HttpManager newHttpManager();

    void call(HttpManager httpManager, Request request, Callback callback);
}
