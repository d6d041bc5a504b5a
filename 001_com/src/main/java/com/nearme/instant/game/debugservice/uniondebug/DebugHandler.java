package com.nearme.instant.game.debugservice.uniondebug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The debug service's message handler: each message that arrives on the looper goes to
 * onHandleMessage.
 */
public abstract class DebugHandler extends Handler {

    public DebugHandler(Context context, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    public abstract void onHandleMessage(Message m);
}
