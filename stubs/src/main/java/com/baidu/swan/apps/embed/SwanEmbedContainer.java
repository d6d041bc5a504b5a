// Stand-in for com.baidu.swan.apps.embed.SwanEmbedContainer of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The container an embedded smart program runs in;
// the runtime that would run it is absent, so it keeps the config, launch data and foreground state
// handed to it, keeps its pages in the embed page manager, has no result dispatcher, and consumes no
// key, back press or result.
package com.baidu.swan.apps.embed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.embed.page.SwanEmbedPageManager;
import com.baidu.swan.apps.framework.SwanFrameConfig;

public class SwanEmbedContainer {
    private SwanFrameConfig mFrameConfig;
    private Bundle mLaunchData;
    private boolean mBackground;
    private final ISwanPageManager mPageManager = new SwanEmbedPageManager();

    public void setFrameConfig(SwanFrameConfig frameConfig) {
        mFrameConfig = frameConfig;
    }

    public void loadApp(Bundle launchData, Activity activity) {
        mLaunchData = launchData;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public boolean isContainerFinishing() {
        return false;
    }

    public ISwanPageManager getSwanPageManager() {
        return mPageManager;
    }

    public ActivityResultDispatcher getResultDispatcher() {
        return null;
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onStart() {
        mBackground = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        mBackground = true;
    }

    public void onTrimMemory(int level) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
