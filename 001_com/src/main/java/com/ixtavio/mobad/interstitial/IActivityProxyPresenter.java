/*
 * Contract for a presenter that an activity hands work to: handling key presses, showing an ad
 * item in an activity, and releasing itself.
 */
package com.ixtavio.mobad.interstitial;

import android.app.Activity;
import android.view.KeyEvent;

import com.ixtavio.mobad.core.data.model.data.AdItemData;

/**
 * 行为委托Presenter抽象
 */

public interface IActivityProxyPresenter {

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean show(Activity activity, AdItemData adData);

    void destroy();


}
