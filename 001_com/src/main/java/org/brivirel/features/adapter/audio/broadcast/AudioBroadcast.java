package org.brivirel.features.adapter.audio.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * A media-button receiver that hands the intent it hears on to the service getTargetComponent
 * names; with no target the intent is dropped.
 */
public abstract class AudioBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName target = getTargetComponent(context, intent);
        if (target == null) {
            return;
        }
        Intent service = new Intent(intent);
        service.setComponent(target);
        context.startService(service);
    }

    public abstract ComponentName getTargetComponent(Context context, Intent intent);
}
