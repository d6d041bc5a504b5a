/*
 * Builds the JSON strings handed to the ad SDK as user data and extra data, from what an IService
 * reports. init must run first: it keeps the service and, only for a quick-engine host, fills the
 * app name/package user data and the set of position ids. getData reads that state later, adding
 * the id list for quick-engine hosts and a personal-ads-closed entry when personal recommendation
 * is off. exit clears the ids and drops the service.
 */
package com.ixtavio.mobad.tt.utils;

import static com.ixtavio.mobad.tt.constants.TTConstants.KEY_CSJ_RIT_LIST;
import static com.ixtavio.mobad.tt.constants.TTConstants.KEY_FAST_APP_NAME;
import static com.ixtavio.mobad.tt.constants.TTConstants.KEY_FAST_PACKAGE_NAME;
import static com.ixtavio.mobad.tt.constants.TTConstants.KEY_NAME;
import static com.ixtavio.mobad.tt.constants.TTConstants.KEY_VALUE;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.service.AppInfo;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.tt.constants.TTConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTDataUtils {

    private static final String TAG = "TTDataUtils";
    private static volatile TTDataUtils sInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static TTDataUtils getInstance(){
        if (sInstance == null){
            synchronized (TTDataUtils.class){
                if (sInstance == null){
                    sInstance = new TTDataUtils();
                }
            }
        }
        return sInstance;
    }
    private TTDataUtils(){

    }

    /**
     * Does not reset mUserData, so a later getUserData still returns the last built string.
     */
    public void exit(){
        mCodeIdSet.clear();
        mService = null;
    }

    private volatile String mUserData = "";

    private final Set<String> mCodeIdSet = new HashSet<>();

    private IService mService;

    /**
     * Ids are added, not replaced, so calling init twice without exit merges both sets; a null
     * service leaves the ids untouched and makes getData return an empty string.
     */
    public void init(IService service){
        mService = service;
        if (mService != null){
            if (mService.isQuickEngine()){
                AppInfo appInfo = mService.getAppInfo();
                if (appInfo != null){
                    initUserData(appInfo.appName,appInfo.appPackageName);
                }
                Set<String> codeIds =  mService.getChannelPosIdSet();
                if (codeIds != null && !codeIds.isEmpty()){
                    mCodeIdSet.addAll(codeIds);
                }
            }
        }
    }

    /**
     * Produces e.g.
     * [{"name":"fast_app_name","value":"Demo"},{"name":"fast_package_name","value":"a.b"}]; if
     * building fails, the previous mUserData is kept.
     */
    public void initUserData(String appName, String packageName){
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_NAME, KEY_FAST_APP_NAME);
            obj.put(KEY_VALUE, appName);
            jsonArray.put(obj);
            obj = new JSONObject();
            obj.put(KEY_NAME, KEY_FAST_PACKAGE_NAME);
            obj.put(KEY_VALUE, packageName);
            jsonArray.put(obj);
            mUserData = jsonArray.toString();
            LogTool.dArray(TAG,"initUserData() mUserData=",mUserData);
        } catch (Exception e) {
            LogTool.w(TAG, "initUserData() fail", e);
        }
    }

    public String getUserData() {
        return mUserData;
    }

    public String getData() {
        JSONArray jsonArray = new JSONArray();
        if (mService != null && mService.isQuickEngine()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(KEY_NAME, KEY_CSJ_RIT_LIST);
                // The value is one string such as "[101, 102]" built by Arrays.toString, not a
                // JSON array, and HashSet order is not fixed.
                obj.put(KEY_VALUE, Arrays.toString(mCodeIdSet.toArray()));
                jsonArray.put(obj);
            } catch (Exception e) {
                LogTool.w(TAG, "getData() fail", e);
            }
        }

        if(mService != null && !mService.allowPersonalRecommend()){
            try {
                JSONObject obj = new JSONObject();
                obj.put(KEY_NAME, TTConstants.PersonalAdsType.KEY_PERSONAL_ADS_TYPE);
                obj.put(KEY_VALUE, TTConstants.PersonalAdsType.VALUE_PERSONAL_STATE_CLOSE);
                jsonArray.put(obj);
            } catch (Exception e) {
                LogTool.w(TAG, "getData() fail", e);
            }
        }

        String resultData = "";
        // With no entries the result is the empty string rather than "[]".
        if (jsonArray.length() > 0) {
            resultData = jsonArray.toString();
        }
        LogTool.dArray(TAG, "getData() data=", resultData);
        return resultData;
    }
}
