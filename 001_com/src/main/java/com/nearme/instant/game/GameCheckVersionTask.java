/*
 * Checks off the UI thread whether the locally stored package detail JSON names the same app id
 * and version as the Bundle passed to execute. A match is reported through onSuccess and anything
 * else through onFailure.
 */
package com.nearme.instant.game;

import android.os.AsyncTask;
import android.os.Bundle;

import com.nearme.instant.game.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;

class GameCheckVersionTask extends AsyncTask<Bundle, Integer, Boolean> {

    private final InstantGameRuntime.PackageCheckVersionListener mListener;
    private final String mDetailFilePath;

    public GameCheckVersionTask(InstantGameRuntime.PackageCheckVersionListener listener, String detailFilePath){
        mListener = listener;
        mDetailFilePath = detailFilePath;
    }

    @Override
    public Boolean doInBackground(Bundle... params) {
        Bundle packageInfo = params[0];

        final File detail = new File(mDetailFilePath);
        final boolean file = detail.exists();
        final JSONObject detailJson = FileUtils.readJsonObjectFromFile(mDetailFilePath);
        // A missing or unreadable detail file counts as a mismatch.
        if(null == detailJson) {
            return false;
        }

        String localAppId = detailJson.optString("rt_game_package_app_id", "");
        String localVersion = detailJson.optString("rt_game_package_version", "");
        String serverAppId = packageInfo.getString("rt_game_package_app_id");
        String serverVersion = packageInfo.getString("rt_game_package_version");

        // Versions must match exactly, while app ids are compared ignoring case. A missing server
        // value reads as null and never matches, and missing local keys default to "".
        if(localVersion.equals(serverVersion) && localAppId.equalsIgnoreCase(serverAppId)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        if(result){
            mListener.onSuccess();
        }else {
            Throwable throwable = new Throwable("Error: version is not the same as local version");
            mListener.onFailure((throwable));
        }
    }

}
