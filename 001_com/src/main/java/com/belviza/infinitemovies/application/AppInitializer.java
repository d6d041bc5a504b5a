package com.belviza.infinitemovies.application;

import android.content.Context;

/** The video module's start: it keeps the application context its screens use. */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private Context context;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
