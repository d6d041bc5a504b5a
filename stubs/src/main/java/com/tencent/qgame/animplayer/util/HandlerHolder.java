// Stand-in for Tencent's VAP animation player (no registry serves it): the members TaskRunnable3 calls.
package com.tencent.qgame.animplayer.util;

import android.os.Handler;
import android.os.HandlerThread;

/** A decoder thread and its handler. */
public class HandlerHolder {
    public HandlerThread thread;
    public Handler handler;
}
