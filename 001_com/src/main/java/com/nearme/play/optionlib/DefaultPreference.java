package com.nearme.play.optionlib;

import android.content.SharedPreferences;

import com.nearme.play.facade.IPreference;
import com.nearme.play.utils.AppUtil;

/**
 * The game card's preferences when the host sets none: the app's SharedPreferences.
 */
public class DefaultPreference implements IPreference {

    @Override
    public SharedPreferences getPref(String name, int mode) {
        return AppUtil.getAppContext().getSharedPreferences(name, mode);
    }

    @Override
    public SharedPreferences.Editor getEditor(String name, int mode) {
        return getPref(name, mode).edit();
    }
}
