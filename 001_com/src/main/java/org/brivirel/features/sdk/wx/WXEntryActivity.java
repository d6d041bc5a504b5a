package org.brivirel.features.sdk.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The activity WeChat answers a request in. The answer goes on to the features' receivers as a
 * local broadcast (see WXResponseReceiver), and the activity closes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        Intent broadcast = new Intent(WXResponseReceiver.ACTION_RESP_FROM_WEIXIN);
        broadcast.putExtra(WXResponseReceiver.EXTRA_RESP_INTENT, intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        finish();
    }
}
