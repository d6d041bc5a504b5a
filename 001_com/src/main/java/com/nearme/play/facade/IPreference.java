/*
 * Host supplies SharedPreferences, and editors for them, by file name and Android mode flag.
 */
package com.nearme.play.facade;

import android.content.SharedPreferences;

/**
 * minigame core part -- > host app.
 */
public interface IPreference extends IFacade {

    public SharedPreferences getPref(String name, int mode);

    public SharedPreferences.Editor getEditor(String name, int mode);
}
