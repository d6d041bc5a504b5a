package com.garberex.appcompat.darkmode;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the system's dark-mode background style (the DarkMode_style_key setting, the grading
 * that NightModeManager reads) and tells its observers when it changes.
 */
public class COUIDarkModeHelper {
    public static final String DARK_MODE_STYLE_KEY = "DarkMode_style_key";

    private static final COUIDarkModeHelper INSTANCE = new COUIDarkModeHelper();

    private final List<COUIDarkColorObserver> mObservers = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private ContentObserver mStyleObserver;

    public static COUIDarkModeHelper getInstance() {
        return INSTANCE;
    }

    public void addObserver(COUIDarkColorObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /** Starts watching the style setting through the application's resolver; once per helper. */
    public synchronized void attach(Application application) {
        if (mApplication != null || application == null) {
            return;
        }
        mApplication = application;
        Uri uri = Settings.System.getUriFor(DARK_MODE_STYLE_KEY);
        mStyleObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                for (COUIDarkColorObserver observer : mObservers) {
                    observer.onBackgroundChange();
                }
            }
        };
        application.getContentResolver().registerContentObserver(uri, false, mStyleObserver);
    }

    /** Told when the dark-mode background style changes. */
    public static class COUIDarkColorObserver {
        public void onBackgroundChange() {
        }
    }
}
