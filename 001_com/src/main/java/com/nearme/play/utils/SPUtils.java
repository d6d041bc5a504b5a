/*
 * Reads typed values from the "game_card" preferences, obtained through an IPreference facade from
 * FacadeManager that is looked up once and cached. Each accessor fetches the SharedPreferences
 * afresh with MODE_MULTI_PROCESS rather than holding an instance. edit() returns an editor on the
 * same file, and getPreferences(name, mode) reaches other files.
 */
package com.nearme.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.inject.FacadeManager;
import com.nearme.play.facade.IPreference;

public class SPUtils {
    private static final String SP_NAME = "game_card";
    private static final String TAG = "SPUtils";

    private static IPreference sGlobalPref;

    public static SharedPreferences.Editor edit(){
        return getPreferences().edit();
    }

    public static boolean getBoolean(String key,boolean defValue){
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * The stored value is a float; it is widened to double on return.
     */
    public static double getFloat(String key,float defValue){
        return getPreferences().getFloat(key, defValue);
    }

    /**
     * Caches only a non-null facade, so a null lookup is retried on the next call.
     */
    private static IPreference getGlobalPref() {
        if (sGlobalPref == null) {
            sGlobalPref = (IPreference) FacadeManager.getInstance().get(IPreference.class);
        }
        return sGlobalPref;
    }

    public static int getInt(String key,int defValue){
        return getPreferences().getInt(key, defValue);
    }

    public static long getLong(String key,long defValue){
        return getPreferences().getLong(key, defValue);
    }

    /**
     * Called on every read, so each access asks the facade for the file again with
     * MODE_MULTI_PROCESS.
     */
    private static SharedPreferences getPreferences() {
        return getGlobalPref().getPref(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The key is logged only when SLogger debug logging is enabled.
     */
    public static String getString(String key,String defValue){
        SLogger.d(TAG, "getString, key: " + key);
        return getPreferences().getString(key, defValue);
    }

    public static SharedPreferences getPreferences(String name, int mode) {
        return getGlobalPref().getPref(name, mode);
    }
}
