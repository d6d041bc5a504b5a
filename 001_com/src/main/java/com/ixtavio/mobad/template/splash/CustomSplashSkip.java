/*
 * Lets a caller use its own views as splash skip triggers. At construction, each view in the list
 * gets a coordinate-aware click handler, and each handler forwards to whatever listener is set
 * later.
 */
package com.ixtavio.mobad.template.splash;

import android.view.View;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.ISplashSkipTemplate;

import java.util.List;

public abstract class CustomSplashSkip implements ISplashSkipTemplate {
    private ISplashSkipListener mSplashCloseListener;

    /**
     * A null or empty list wires no views. Taps that arrive before setSplashSkipListener are
     * dropped by the null check, and a later call changes the target for all views at once.
     */
    public CustomSplashSkip(List<View> views) {
        if (null != views && !views.isEmpty()) {
            for (final View view : views) {
                OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
                    @Override
                    public void onClick(View v, int[] coordinateArray) {
                        if (null != mSplashCloseListener) {
                            mSplashCloseListener.onCloseClick(v, coordinateArray);
                        }
                    }
                };
                view.setOnClickListener(clickListener);
                view.setOnTouchListener(clickListener);
            }
        }
    }

    @Override
    public void setSplashSkipListener(ISplashSkipListener listener) {
        mSplashCloseListener = listener;
    }
}
