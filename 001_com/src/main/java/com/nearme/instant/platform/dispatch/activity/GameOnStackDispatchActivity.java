/*
 * Game-only dispatcher that rewrites and routes game launch links and adjusts the task flags of
 * activities it starts. Under XRun, a link whose host is on_game_stack is rewritten to the generic
 * game route and handed to LaunchIntentDispatcher, and any other link goes through the parent's
 * onCreate. Outside XRun, LaunchBridge decides whether it can dispatch, and if not the parent
 * handles it. startActivity can keep game links in the current task, and finishIfNotNfc is
 * overridden to do nothing.
 */
package com.nearme.instant.platform.dispatch.activity;

import app.core.LaunchBridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.launch.LaunchIntentDispatcher;

/**
 * 快游戏专用的实现类
 */
public class GameOnStackDispatchActivity extends HapDispatcherActivity {

    public static String ON_STACK_PREFIX = "hap://on_game_stack/";
    public static String GAME_PREFIX = "hap://game/";
    public static final String TAG7 = "GameOnStackDispatchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LaunchBridge.isXRunLaunch()) {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            new StringBuilder().append("Game on Stack onCreate:uri=").append(uri);
            if (uri != null && "on_game_stack".equals(uri.getHost())) {
                //把专用的路由换成通用的路由
                intent.setData(Uri.parse(uri.toString().replace(ON_STACK_PREFIX, GAME_PREFIX)));
                superOnCreate(savedInstanceState);
                LaunchIntentDispatcher.dispatch(this,intent, true);
            } else {
                super.onCreate(savedInstanceState);
            }
        } else {
            if (LaunchBridge.canDispatch(this)) {
                superOnCreate(savedInstanceState);
                LaunchBridge.startWithIntent(this, getIntent(), true);
            } else {
                super.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (LaunchBridge.isXRunLaunch()) {
            try {

                String uri = intent.getDataString();
                boolean isOnOneTaskLaunch = isOneTaskLaunch(uri,intent);
                LogUtility.w("hapGame", "Game onStack startAct,  is game launch on one task = " + isOnOneTaskLaunch + ", uri = " + uri);
                // Clearing FLAG_ACTIVITY_NEW_TASK while keeping the other flags leaves the started
                // activity in the caller's task. Any exception here is only logged, and the start
                // still goes ahead.
                if (isOnOneTaskLaunch) {
                    intent.setFlags( intent.getFlags() & (~Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (Exception e) {
                LogUtility.w(TAG7, e.getMessage());
            }
        } else {
            // Outside XRun, LaunchBridge sees the intent first. Both branches then start it
            // through the parent.
            LaunchBridge.dispatchIntent(intent);
        }
        super.startActivity(intent, options);
    }

    public static boolean isOneTaskLaunch(String uri, Intent intent) {
        if (uri != null && uri.startsWith("hap://game")) {
            try {
                Uri u = Uri.parse(uri);
                String isOneTaskLaunch = u.getQueryParameter("in_one_task");
                if ("1".equals(isOneTaskLaunch)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null && intent.getExtras() != null && intent.getExtras().getBundle("extend_params") != null) {
                String temp = intent.getExtras().getBundle("extend_params").getString("in_one_task", "");
                if ("1".equals(temp)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finishIfNotNfc(Intent intent) {
        // 不要走finish逻辑
    }
}
