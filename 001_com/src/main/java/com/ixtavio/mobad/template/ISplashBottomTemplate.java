package com.ixtavio.mobad.template;

import android.view.View;

/**
 * Define the splash detailed content.
 */
public interface ISplashBottomTemplate {

    /**
     * Get the Splash ads view.
     * 
     * @return view complete of target
     */
    View getView();
}
