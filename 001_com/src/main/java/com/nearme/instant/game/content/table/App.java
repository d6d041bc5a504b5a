package com.nearme.instant.game.content.table;

import android.net.Uri;

import com.nearme.instant.game.content.AppProvider;

/**
 * The apps table of AppProvider.
 */
public class App {
    public static final String TABLE_NAME = "apps";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AppProvider.AUTHORITY + "/" + TABLE_NAME);
}
