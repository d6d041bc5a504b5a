/*
 * A splash interaction callback that combines coordinate-aware clicks and shake events with two
 * more hooks: a click tied to a field type and its tap coordinates, and a click on the ext view.
 */
package com.ixtavio.mobad.template.splash;

import android.view.View;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IShakeListener;

public abstract class ISplashActionListener extends OnCoordinateClickListener implements IShakeListener{
    /**
     * 点击 某个field相关view
     *
     * @param fieldType 点击的字段类型
     */
    public abstract void onInteractionClick(int fieldType,int[] coordinateArray);

    /**
     * 点击ext
     */
    public abstract void onExtClick(View v, int[] coordinateArray);

}
