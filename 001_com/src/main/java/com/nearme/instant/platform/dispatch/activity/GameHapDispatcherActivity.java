/*
 * Sends a game launch either down the game-SDK path or to the inherited dispatcher. The SDK path
 * runs only when this is not an XRun launch and the shortcut controller finds no shortcut for this
 * data string and caller.
 */
package com.nearme.instant.platform.dispatch.activity;

import app.core.ShortcutController;
import app.core.LaunchBridge;

import android.os.Bundle;
import android.util.Log;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;

import org.brivirel.runtime.ProviderManager;

public class GameHapDispatcherActivity extends HapDispatcherActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills mCallingPkg, which the shortcut check below reads, so it has to run first.
        initCallingPkg();
        ShortcutController shortcutController = (ShortcutController) ProviderManager.getDefault().getProvider("permission_check");
        if (!LaunchBridge.isXRunLaunch() && !shortcutController.hasShortcut(this, getIntent().getDataString(), mCallingPkg)) {
            Log.i("DpDispatch", "dispatch hap://game/ by game sdk");
            COUIDarkModeUtil.setForceDarkAllow(getWindow().getDecorView(), true);
            // On this branch superOnCreate is called instead of super.onCreate, so the parent's
            // onCreate runs only in the else branch, and LaunchBridge handles the activity.
            superOnCreate(savedInstanceState);
            LaunchBridge.handleActivity(this, savedInstanceState);
        } else {
            Log.i("DpDispatch", "dispatch hap://game/ by xrun");
            super.onCreate(savedInstanceState);
        }
    }
}
