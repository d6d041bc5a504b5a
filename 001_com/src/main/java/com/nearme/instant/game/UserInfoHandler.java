/*
 * Holds user profile fields delivered in a Bundle and reports them to native code through
 * JNI.onGetUserInfo. success sends a JSON object with code 0, failure sends code 1 with a message,
 * and cancel sends code 2 with an empty string. setUserInfo must run before success; otherwise
 * userID is null and success turns into failure. Fields persist across calls. failure and cancel
 * post to the GL thread, while success calls JNI on the caller's thread.
 */
package com.nearme.instant.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.elrarix.lib.ElrarixHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息的实现类
 *
 */
class UserInfoHandler implements InstantGameHandle.GameUserInfoHandle {


    /**
     * Result codes passed as the first argument of JNI.onGetUserInfo.
     */
    private static int RESULT_OK = 0;
    public static int RESULT_FAILURE = 1;
    private static int RESULT_CANCEL = 2;

    private static String TAG = UserInfoHandler.class.getSimpleName();

    private String userID;
    private String nickName;
    private String city;
    private String country;
    private int gender;
    private String avatarUrl;
    private String province;

    @Override
    public void setUserInfo(@NonNull Bundle userInfo) {
        String userIDTemp = userInfo.getString("rt_game_userinfo_user_id");
        String avatarUrlTemp = userInfo.getString("rt_game_userinfo_avatar_url");
        String nickNameTemp = userInfo.getString("rt_game_userinfo_nick_name");
        String cityTemp = userInfo.getString("rt_game_userinfo_city");
        String countryTemp = userInfo.getString("rt_game_userinfo_country");
        String provinceTemp = userInfo.getString("rt_game_userinfo_province");
        int genderTemp = userInfo.getInt("rt_game_userinfo_gender", 0);
        // A missing string entry keeps the earlier value, so several bundles can fill the fields
        // step by step.
        if(userIDTemp != null){
            userID = userIDTemp;
        }
        if(avatarUrlTemp != null){
            avatarUrl = avatarUrlTemp;
        }
        if(nickNameTemp != null){
            nickName = nickNameTemp;
        }
        if(cityTemp != null){
            city = cityTemp;
        }
        if(countryTemp != null){
            country = countryTemp;
        }
        if(provinceTemp != null){
            province = provinceTemp;
        }
        // gender is always overwritten, with 0 when the bundle lacks it.
        gender = genderTemp;
    }

    private void _failure(final String info) {
        // Posted to the GL thread before the native callback runs.
        ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNI.onGetUserInfo(RESULT_FAILURE, info);
            }
        });
    }

    @Override
    public final void success() {
        if (this.userID == null) {
            failure();
            return;
        }
        JSONObject userInfoJson = new JSONObject();
        try {
            // org.json drops a key whose value is null, so missing profile fields are omitted from
            // the JSON.
            userInfoJson.put("userID", this.userID);
            userInfoJson.put("avatarUrl", this.avatarUrl);
            userInfoJson.put("city", this.city);
            userInfoJson.put("country", this.country);
            userInfoJson.put("gender", this.gender);
            userInfoJson.put("nickName", this.nickName);
            userInfoJson.put("province", this.province);
        } catch (JSONException e) {
            e.printStackTrace();
            failure();
        }

        final String userInfoJsonDate = userInfoJson.toString();

        // Runs directly on the calling thread, unlike failure and cancel.
        JNI.onGetUserInfo(RESULT_OK,userInfoJsonDate);
    }

    @Override
    public final void failure() {
        _failure("app response throw error");
    }

    @Override
    public final void cancel() {
        ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNI.onGetUserInfo(RESULT_CANCEL, "");
            }
        });
    }
}
