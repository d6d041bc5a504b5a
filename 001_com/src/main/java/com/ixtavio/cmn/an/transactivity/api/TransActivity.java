package com.ixtavio.cmn.an.transactivity.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * A blank activity that hands its lifecycle to the callback TransActivityTool started it with;
 * without one it finishes.
 */
public class TransActivity extends Activity {
    private TransLifeCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = TransActivityTool.takeCallback(getIntent());
        if (mCallback == null) {
            finish();
            return;
        }
        mCallback.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.onResume(this);
        }
    }
}
