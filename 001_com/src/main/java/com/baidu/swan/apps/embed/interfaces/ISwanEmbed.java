/*
 * Declares the contract a host activity uses to run an embedded swan app. The host loads the app
 * either from a Bundle or from an app id, then forwards the activity's lifecycle, back and key
 * presses, configuration changes, memory trimming, permission results and activity results to it.
 */
package com.baidu.swan.apps.embed.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder;

public interface ISwanEmbed extends ActivityResultDispatcherHolder {
    void loadApp(Bundle bundle, Activity activity);

    void loadApp(String appId, Activity activity);

    boolean onActivityResult_2(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onResume();

    void onStart();

    void onStop();

    void onTrimMemory(int level);
}
