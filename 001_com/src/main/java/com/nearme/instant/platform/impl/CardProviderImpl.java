package com.nearme.instant.platform.impl;

import app.core.CardProviderApi;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.common.proguard.annotations.DoNotProGuard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DoNotProGuard
public class CardProviderImpl implements CardProviderApi {

    private Context mContext;

    public CardProviderImpl(Context context){
        this.mContext = context;
    }

    /**
     * State codes returned to callers of checkState. They differ from the provider's raw values
     * below (0, 1 and -1), so checkState translates between the two.
     */
    private static final int STATE_ABLE_TO_ADD = 1;
    private static final int STATE_ALREADY_ADD = 2;
    private static final int STATE_UNABLE_TO_ADD = 3;

    /**
     * Event codes sent in the payload's event field.
     */
    private static final String EVENT_CHECK_STATE = "0";
    private static final String EVENT_ADD_CARD = "1";
    private static final String EVENT_REMOVE_CARD = "2";

    // 入参
    private static final String KEY_EVENT = "event";
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_CARD_URLS = "cardUrls";

    // 出参
    private static final String KEY_RESPONSE = "response";
    private static final String KEY_RESULT = "result";
    private static final String KEY_DATA = "data";
    private static final int VALUE_SUCCESS = 1;
    private static final int VALUE_FAIL = 0;
    /**
     * Raw per-card values in the provider's check-state reply.
     */
    private static final int VALUE_ABLE_TO_ADD = 0;
    private static final int VALUE_ALREADY_ADD = 1;
    private static final int VALUE_UNABLE_TO_ADD = -1;

    private static final String ACTION_CARD = "0";
    private static final String ASSISTANT_SCREEN_URI = "content://com.coloros.assistantscreen.card.instant.provider";

    private String genCardUri(String pkg, String path){
        return "hap://widget/" + pkg + path;
    }

    private String genData(String action, String pkg, String path) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_EVENT, action);
        jsonObject.put(KEY_ORIGIN, mContext.getPackageName());
        JSONArray array = new JSONArray();
        array.put(genCardUri(pkg, path));
        jsonObject.put(KEY_CARD_URLS, array);
        return jsonObject.toString();
    }

    private int parseResponse(String target, Bundle bundle) throws Exception {
        try{
            String response = bundle.getString(KEY_RESPONSE);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray(KEY_RESULT);
            return Integer.parseInt(array.getJSONObject(0).getString(target));
        }catch (Exception e){
            throw new Exception("fail to do action");
        }
    }

    @Override
    public boolean addCard(String pkg, String path) throws Exception {
        ContentResolver resolver = mContext.getContentResolver();
        Bundle extras = new Bundle();
        extras.putString(KEY_DATA, genData(EVENT_ADD_CARD, pkg, path));
        Bundle bundle;
        try{
            // A failure of the provider call itself becomes IllegalStateException("unsupported").
            // This keeps it apart from the parse failure thrown by parseResponse.
            bundle = resolver.call(Uri.parse(ASSISTANT_SCREEN_URI), ACTION_CARD, null, extras);
        }catch (Exception e){
            throw new IllegalStateException("unsupported");
        }
        int result = parseResponse(genCardUri(pkg, path), bundle);
        // Only a raw value of 1 counts as success. Any other integer returns false.
        return result == VALUE_SUCCESS;

    }
    @Override
    public int checkState(String pkg, String path) throws Exception {
        ContentResolver resolver = mContext.getContentResolver();
        Bundle extras = new Bundle();
        extras.putString(KEY_DATA, genData(EVENT_CHECK_STATE, pkg, path));
        Bundle bundle;
        try{
            bundle = resolver.call(Uri.parse(ASSISTANT_SCREEN_URI), ACTION_CARD, null, extras);
        }catch (Exception e){
            throw new IllegalStateException("unsupported");
        }
        int result = parseResponse(genCardUri(pkg, path), bundle);
        // Raw 0 maps to STATE_ABLE_TO_ADD, 1 to STATE_ALREADY_ADD, and -1 to STATE_UNABLE_TO_ADD.
        // Any unknown value is treated like -1.
        switch (result){
            case VALUE_ABLE_TO_ADD:
                return STATE_ABLE_TO_ADD;
            case VALUE_ALREADY_ADD:
                return STATE_ALREADY_ADD;
            case VALUE_UNABLE_TO_ADD:
                return STATE_UNABLE_TO_ADD;
            default:
                return STATE_UNABLE_TO_ADD;
        }
    }
}
