/*
 * Builds the light interactive cover for ITTLightData, returning a new TTLightInteractive for each
 * call.
 */
package com.ixtavio.mobad.video.player.interactive.tt;

import android.content.Context;

import com.ixtavio.mobad.video.player.interactive.tt.impl.TTLightInteractive;

public class TTLightFactory {

    public static ILightInteractive<ITTLightData> createInteractive(Context context) {
        return new TTLightInteractive(context);
    }
}
