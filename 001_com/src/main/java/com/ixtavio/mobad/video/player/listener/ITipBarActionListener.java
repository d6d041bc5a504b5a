/*
 * A single tip bar tap callback carrying the view, touch data and click area.
 */
package com.ixtavio.mobad.video.player.listener;

import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;

public interface ITipBarActionListener {

    void onClick(View clickView, int[] eventTouch, AdClickArea area);
}
