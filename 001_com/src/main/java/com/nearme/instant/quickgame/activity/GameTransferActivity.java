package com.nearme.instant.quickgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.core.LaunchTaskManager;

/**
 * A one-task game launch whose link asks for the transfer screen (in_tsf=1): the game's intent,
 * cached under the request uri, is started from here in the caller's task.
 */
public class GameTransferActivity extends Activity {

    public static void prepareLaunch(Context context, Intent launchIntent) {
        String requestUri = launchIntent.getDataString();
        LaunchTaskManager.CachedIntent cached = LaunchTaskManager.cachedIntents != null
                ? LaunchTaskManager.cachedIntents.get(requestUri) : null;
        if (cached == null || !LaunchTaskManager.isTsfRequest(requestUri, queryParams(launchIntent.getData()))) {
            return;
        }
        // The cache holds launchIntent itself: keep the game's start there before it turns to this screen.
        cached.intent = new Intent(launchIntent);
        launchIntent.setClass(context, GameTransferActivity.class);
        launchIntent.putExtra(LaunchTaskManager.KEY_TSF, requestUri);
    }

    private static Map<String, String> queryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String requestUri = getIntent().getStringExtra(LaunchTaskManager.KEY_TSF);
        LaunchTaskManager.CachedIntent cached = LaunchTaskManager.takeCachedIntent(requestUri);
        if (cached != null) {
            LaunchTaskManager.startGameActivity(this, requestUri, cached.intent, cached.extras);
        }
        finish();
    }
}
