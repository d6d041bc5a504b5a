package com.nearme.play.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService sBackground = Executors.newCachedThreadPool(
            r -> new Thread(r, "game_card_background"));

    public static void postOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        sBackground.execute(runnable);
    }
}
