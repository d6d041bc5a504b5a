/*
 * Callback type joining coordinate-aware clicks with shake events, with hooks for interaction-area
 * clicks, extra-view clicks and end-page shakes that each receive a coordinate array.
 */
package com.ixtavio.mobad.template.interactive.view;

import android.view.View;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IShakeListener;

public abstract class IInteractiveListener extends OnCoordinateClickListener implements IShakeListener {
    public abstract void onInteractionClick(int clickArea,int[] coordinate);

    public abstract void onExtClick(View view,int[] coordinate);

    public abstract void onEndPageShake(int[] coordinate);

}
