package com.oplus.posteffect.config;

import android.content.res.Configuration;

/**
 * The interface to listen of configurations changing.
 */
public interface ConfigurationObserver {

    /**
     * The callback of configurations changing.
     */
    void onChanged(Configuration newConfig);

    /**
     * The method to enable/disable the observer.
     * @param enable true for enabling, false for disabling.
     */
    void setEnable(boolean enable);


    /**
     * Check if the current observer is enabled.
     * @return true for enabled, false for disabled.
     */
    boolean getEnable();
}
