/*
 * Callbacks from a float layer for permission, safety, body and close taps, each carrying the
 * tapped view and touch data.
 */
package com.ixtavio.mobad.video.player.listener;

import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;

public interface IFloatLayerListener {
    void onAppPermissionClick(View view, int[] eventTouch);

    void onAppSafeClick(View view, int[] eventTouch);

    void onFloatLayerClick(View view, int[] eventTouch, AdClickArea adClickArea);

    void onFloatLayerClose(View view, int[] eventTouch);
}
