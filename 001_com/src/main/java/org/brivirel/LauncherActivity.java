package org.brivirel;

import android.os.Bundle;

import app.core.RpkUpdateManager;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.RuntimeActivity;

/**
 * The runtime screen the launcher starts apps in; launcher slots other than the main one use its
 * numbered subclasses.
 */
public class LauncherActivity extends RuntimeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            // an update of the app shown is looked for while it runs
            RpkUpdateManager.getInstance().startUpdateCheck(this, getPackage(), false);
        }
    }

    /** Closes this screen of the app's old version; the updated app's screen opens after its install. */
    public void Y0() {
        finish();
    }

    /** The info of the app shown; null before an app is shown or while it is not installed. */
    public AppInfo getAppInfo() {
        String pkg = getPackage();
        return pkg == null ? null : HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
    }
}
