/*
 * Callback interface reporting a preload responder result for one package.
 */
package com.nearme.instant.game.util;

import com.nearme.instant.quickgame.responder.ResponderResult;

public interface IPreLoadGameProcess {

    /**
     * 预加载结果回调
     */
    void onResult(ResponderResult responderResult, String pkg);
}
