package com.nearme.play.frame;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game activity's results and configuration changes to the method processors.
 */
public class GameLifecyclePoster {

    private final List<LifecycleListener> mListeners = new CopyOnWriteArrayList<>();

    public interface LifecycleListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onConfigurationChanged(Configuration newConfig);
    }

    private static class Holder {
        private static final GameLifecyclePoster INSTANCE = new GameLifecyclePoster();
    }

    public static GameLifecyclePoster getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(LifecycleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    public void clearListener() {
        mListeners.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (LifecycleListener listener : mListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (LifecycleListener listener : mListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
