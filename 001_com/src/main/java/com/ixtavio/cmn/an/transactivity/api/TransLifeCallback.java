package com.ixtavio.cmn.an.transactivity.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * What a TransActivity started by TransActivityTool does: its lifecycle is handed here.
 */
public abstract class TransLifeCallback {
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }
}
