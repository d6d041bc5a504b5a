package org.brivirel;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.RuntimeActivity;

/**
 * The runtime screen the launcher starts apps in; launcher slots other than the main one use its
 * numbered subclasses.
 */
public class LauncherActivity extends RuntimeActivity {

    /** The info of the app shown; null before an app is shown or while it is not installed. */
    public AppInfo getAppInfo() {
        String pkg = getPackage();
        return pkg == null ? null : HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
    }
}
