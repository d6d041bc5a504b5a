/*
 * Chooses which service receives an audio broadcast. The active id from AudioService selects one
 * of five fixed service subclasses, numbered 0 to 4.
 */
package org.brivirel.webviewfeature.audio.broadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.brivirel.webviewfeature.audio.service.AudioService;

public class AudioBroadcast extends org.brivirel.features.adapter.audio.broadcast.AudioBroadcast {
    @Override
    public ComponentName getTargetComponent(Context context, Intent intent) {
        switch (AudioService.getActiveId()) {
            case 0:
                return new ComponentName(context, AudioService.AudioService0.class);
            case 1:
                return new ComponentName(context, AudioService.AudioService1.class);
            case 2:
                return new ComponentName(context, AudioService.AudioService2.class);
            case 3:
                return new ComponentName(context, AudioService.AudioService3.class);
            case 4:
                return new ComponentName(context, AudioService.AudioService4.class);
            // For any other id, including none active, the intent's own component is used, which
            // is null when the intent names no component.
            default:
                return intent.getComponent();
        }
    }
}
