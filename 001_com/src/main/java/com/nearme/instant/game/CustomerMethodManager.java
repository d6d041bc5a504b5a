/*
 * Keeps a process-wide registry of ICallMethodSync handlers and dispatches a named call with a
 * string parameter to the first handler that claims the method, wrapping the outcome in a JSON
 * string. Handlers are held in a static list, so add, remove and clear on any instance act on the
 * same registry. getInstance creates the single instance lazily.
 */
package com.nearme.instant.game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerMethodManager {
    private static CustomerMethodManager mManager;
    private static List<ICallMethodSync> mMethodSyncs;
    public static String RESULT_CODE = "resultCode";
    public static String RESULT_MSG = "resultMsg";
    public static String RESULT_DATA = "data";

    public static CustomerMethodManager getInstance(){
        if(mManager == null){
            mManager = new CustomerMethodManager();
        }
        return mManager;
    }

    /**
     * Returns {"resultCode":0,"resultMsg":"call method success","data":...} from the first
     * handler, in registration order, whose responseMethod returns true; otherwise it returns
     * resultCode 1 with a hint. Iterating over a copy keeps a handler that adds or removes
     * handlers during the call from disturbing the loop.
     */
    public static String onCall(final String method, final String param){
        if(mMethodSyncs == null){
            return onFail("no method handler size");
        }
        ArrayList<ICallMethodSync> tempMethodSyncs = new ArrayList<>(mMethodSyncs);
        ICallMethodSync iCallMethodSync;
        for (int i = 0; i < tempMethodSyncs.size(); i++) {
            iCallMethodSync = tempMethodSyncs.get(i);
            if(iCallMethodSync.responseMethod(method)){
                return onSuccess(iCallMethodSync.onCallSync(method, param));
            }
        }
        String hint = "not find " + method + " handler";
        return onFail(hint);
    }

    private static String onFail(String hint) {
        JSONObject result = new JSONObject();
        try {
            result.put(RESULT_CODE,1);
            result.put(RESULT_MSG,hint);
        } catch (JSONException ignored) {

        }
        return result.toString();
    }

    private static String onSuccess(Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put(RESULT_CODE,0);
            result.put(RESULT_MSG,"call method success");
            result.put(RESULT_DATA,data);
        } catch (JSONException ignored) {

        }
        return result.toString();
    }

    public void addCustomerMethodImp(ICallMethodSync imp) {
        if (imp != null) {
            if (mMethodSyncs == null) {
                mMethodSyncs = new ArrayList<>();
            }
            mMethodSyncs.add(imp);
        }
    }

    /**
     * Creating an empty list here means a later onCall reports "not find ... handler" instead of
     * "no method handler size".
     */
    public void removeCustomerMethodImp(ICallMethodSync imp) {
        if (imp != null) {
            if (mMethodSyncs == null) {
                mMethodSyncs = new ArrayList<>();
            }
            mMethodSyncs.remove(imp);
        }
    }

    /**
     * After clear, getInstance builds a new instance, and onCall fails until handlers are
     * registered again.
     */
    public void clear(){
        if (mMethodSyncs != null) {
            mMethodSyncs.clear();
            mMethodSyncs = null;
        }
        mManager = null;
    }
}
