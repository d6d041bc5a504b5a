/*
 * Handles the single routed name call_method and reads the real target from the "method" field of
 * the JSON args. Args that fail to parse, or that lack a non-empty method, get CODE_ARGS_INVALID.
 * Any parsed method name, known or not, then gets the not-supported reply carrying that inner
 * name.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;
import com.nearme.play.utils.SLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部方法调用
 */
public class InnerMethodProcessor extends MethodProcessor {

    public static final String TAG = "InnerMethodProcessor";
    public static final String METHOD_CALL = "call_method";


    private static final String BACK_PRESS_CHANGE = "back_press_change";
    private static final String GET_O_TOKEN = "get_o_token";
    private static final String JUMP_APP = "jump_app";
    private static final String IS_APK_INSTALLED = "is_apk_installed";
    private static final String SHOW_EXIT_DIALOG = "show_exit_dialog";
    private static final String GET_EXT_PARAM = "get_ext_param";
    private static final String GET_DEVICE_ID = "get_device_id";

    public InnerMethodProcessor(Context context, CardCommunicator communicator) {
        super(context, communicator);
    }

    @Override
    public boolean match(String pkgName) {
        // 这里只有一个方法，call_method，方法名需要在内部解析
        return METHOD_CALL.equals(pkgName);
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String name, String args) {
        SLogger.d(TAG,"onCall:" + name);
        JSONObject obj;
        // A JSONException or NullPointerException thrown while parsing is caught and turned into a
        // null object. This way a bad payload becomes an error result instead of escaping the
        // call.
        try {
            obj = new JSONObject(args);
        } catch (JSONException | NullPointerException e) {
            obj = null;
            e.printStackTrace();
        }

        if (obj == null){
            handle.onResult(MethodProcessor.CODE_ARGS_INVALID, "args invalid");
            SLogger.d(TAG,"args invalid");
            return;
        } else {

            // The empty default means a missing field and an empty field both land in the
            // method-invalid branch. Example: {"method":"jump_app"} yields "jump_app".
            String method = obj.optString("method","");
            if (TextUtils.isEmpty(method)){
                handle.onResult(MethodProcessor.CODE_ARGS_INVALID, "method invalid");
                SLogger.d(TAG,"method invalid");
                return;
            }

            switch (method){
                case SHOW_EXIT_DIALOG:
                    //TODO 展示退出弹窗
                    break;
                case GET_O_TOKEN:
                    //TODO 获取token
                    break;
                case GET_EXT_PARAM:
                    //TODO 获取外部参数
                    break;
                case JUMP_APP:
                    break;
                case GET_DEVICE_ID:
                    break;
                case IS_APK_INSTALLED:

                    break;
                case BACK_PRESS_CHANGE:
                    break;
            }
            // Every switch case breaks to here, and the name that is logged and reported is the
            // inner method, not call_method.
            handleNotSupported(handle,method);
        }
    }

}
