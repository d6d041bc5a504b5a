/*
 * Sample service that answers every call through its callback with a running counter. The function
 * names rtn_fail2 (command thread) and rtn_fail (UI thread) produce a failure with code 9997;
 * anything else succeeds.
 */
package com.nearme.instant.game.sdk;

public class InstantServiceTest extends InstantService{

    public int testId = 200;

    @Override
    public void onCallFunc(String func, String param, NativeFuncCallback callback) {
        if(callback == null){
            return;
        }

        // The counter is bumped before branching, so the first call after construction reports
        // testId:201, and calls from both threads share the counter.
        testId++;

        if(func != null && func.equals("rtn_fail2")){
            callback.onFail("{error:\"error2 testId:"+testId+"\"}", 9997);
            return;
        }

        callback.onSuccess("{result:\"suc2 testId:"+testId+"\"}");
    }

    @Override
    public void onCallFuncOnUiThread(String func, String param, NativeFuncCallback callback) {
        if(callback == null){
            return;
        }

        testId++;

        if(func != null && func.equals("rtn_fail")){
            callback.onFail("{error:\"error testId:"+testId+"\"}", 9997);
            return;
        }

        callback.onSuccess("{result:\"suc testId:"+testId+"\"}");
    }



}
