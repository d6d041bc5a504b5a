package com.nearme.instant.game.debugservice.uniondebug;

import android.content.Context;
import android.os.Bundle;

import com.nearme.play.log.QGLog;

/**
 * The union debugger's inspector for a game it launched: init keeps the launch extras, and the
 * game's native side reports the inspector's start through notifyStart.
 */
public final class DebugInspectorController {

    private static final String TAG = "DebugInspectorController";

    private static Bundle launchExtras;

    public static void init(Context context, Bundle extras) {
        launchExtras = extras;
    }

    public static void notifyStart(String info) {
        QGLog.d(TAG, "inspector start; " + info + ", launched by debugger=" + (launchExtras != null));
    }
}
