package com.ixtavio.cmn.an.transactivity.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts a blank TransActivity whose lifecycle goes to the given callback.
 */
public final class TransActivityTool {
    static final String EXTRA_CALLBACK_ID = "trans_callback_id";
    private static final AtomicInteger sNextId = new AtomicInteger();
    private static final Map<Integer, TransLifeCallback> sCallbacks = new ConcurrentHashMap<>();

    private TransActivityTool() {
    }

    public static void startTransActivity(Context context, TransLifeCallback callback) {
        int id = sNextId.incrementAndGet();
        sCallbacks.put(id, callback);
        Intent intent = new Intent(context, TransActivity.class).putExtra(EXTRA_CALLBACK_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static TransLifeCallback takeCallback(Intent intent) {
        return intent == null ? null : sCallbacks.remove(intent.getIntExtra(EXTRA_CALLBACK_ID, 0));
    }
}
