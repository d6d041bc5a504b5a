/*
 * Declares Activity-style lifecycle and permission-result callbacks for a plugin object, plus
 * setProxy to hand it the Activity it works through.
 */
package com.oplus.oarsdk.utils;

import android.app.Activity;
import android.os.Bundle;

public interface PluginInterface {
    public void onCreate(Bundle savedInstanceState);
    public void onStart();
    public void onResume();
    public void onPause();
    public void onStop();
    public void onDestroy();

    public void setProxy(Activity proxyActivity);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


}
