package com.nearme.instant.game.debugservice.provider;

import androidx.annotation.Keep;

import com.nearme.instant.game.debugservice.uniondebug.DebugInspectorController;

@Keep
public class GameJNI {


    // Notifies the inspector controller that the debug inspector has started
    private static void nativeDebugInspectorStart(String str) {
        DebugInspectorController.notifyStart(str);
    }
}
