/*
 * Callback receiving a responder result with its associated intent and package name.
 */
package com.nearme.instant.game.util;

import android.content.Intent;

import com.nearme.instant.quickgame.responder.ResponderResult;

public interface IGameResponderProcess {

    void onResult(ResponderResult responderResult, Intent intent, String pkg);
}
