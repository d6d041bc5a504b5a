package com.ixtavio.mobad.template;

import android.view.View;

/**
 * Define the splash SKIP module view
 */
public interface ISplashSkipTemplate {

    /**
     * Sets the listener told when the skip view is clicked.
     */
    void setSplashSkipListener(ISplashSkipListener splashSkipListener);

    /**
     * Update the skip countdown.
     */
    void onSkipCount(int count);

    /**
     * Get the skip view.
     * 
     * @return view of skip target
     */
    View getSkipView();

    /**
     * Receives the skip click with the clicked view and its position on screen.
     */
    public static interface ISplashSkipListener {
        public void onCloseClick(View view, int[] location);
    }
}
