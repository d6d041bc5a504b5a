package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Receives the debug host's register broadcast (org.brivirel.action.REGISTER_HOST); one per process (TaskRunnable3 kind 20). */
public final class CardHostRegisterReceiver extends BroadcastReceiver {
    public static CardHostRegisterReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CardHostRegisterReceiver", "onReceive: " + intent);
    }
}
