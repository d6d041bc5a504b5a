/*
 * Handles a bridge call whose "type" field selects either a check of the listed "permissions" or a
 * request for them. Checks go through isPermissionGranted and hasPermission, which share a lazily
 * built set of the platform's declared permission names. Requests are passed to the fragment and
 * answered when its LiveData emits.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.engine.model.CommonResponse;
import com.oplus.webcontainer.basic.utils.log.Logger;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 权限的拦截器
 *
 */
public class PermissionInterceptor extends BaseJsApiInterceptor {

    public static final String TAG = "PermissionInterceptor";

    /**
     * Filled on the first hasPermission call and kept for the life of the instance.
     */
    private Set<String> mPermissions; // Android 系统实现的权限

    public PermissionInterceptor() {
        super("vip", "managePermission");

    }

    /**
     * Synchronized so that concurrent first calls build the set only once.
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        if (mPermissions == null) {
            mPermissions = new HashSet<>();
            try {
                // Reads every public constant of Manifest.permission by reflection. If one read
                // throws, the set keeps what was added so far and is never rebuilt.
                for (Field field : Manifest.permission.class.getFields()) {
                    if (field instanceof Field) {
                        String permissionName = (String) field.get("");
                        mPermissions.add(permissionName);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "Could not access field!", e);
            }
        }
        boolean hasDefine = mPermissions.contains(permission);
        // A null context always gives false. Otherwise a name outside the set counts as held, so
        // "android.permission.CAMERA" needs a real grant, while an unknown name like "foo" returns
        // true.
        return context != null && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                || !hasDefine);
    }

    @Override
    public boolean intercept(@NonNull IJsApiFragment webFragment, @NonNull JsApiObject request, @NonNull IJsApiCallback callback) throws Throwable {
        JSONObject object = request.asObject();
        // getString and getJSONArray throw when a key is missing, so the emptiness test only
        // catches an empty type or an empty array.
        String type = object.getString("type");
        JSONArray permissionJsonArray = object.getJSONArray("permissions");
        if (TextUtils.isEmpty(type) || permissionJsonArray.length() == 0) {
            throw new ParamException("param error");
        }
        String[] permissions = new String[permissionJsonArray.length()];
        for (int i = 0; i < permissionJsonArray.length(); i++) {
            permissions[i] = permissionJsonArray.getString(i);
        }
        JSONObject jsonObject = new JSONObject();
        if ("isGranted".equals(type)) {
            Activity activity = webFragment.getActivity();
            jsonObject.put("hasPermission", isPermissionGranted(activity, permissions));
            onSuccess(callback, jsonObject);
        } else if ("requestPermission".equals(type)) {
            // The activity is the LiveData lifecycle owner, so replies stop once it is destroyed.
            // Each emission sends another reply, and intercept returns before any of them.
            requestPermission(webFragment, permissions, object)
                    .observe(webFragment.getActivity(), resp -> {
                        if (resp.success) {
                            onSuccess(callback, resp.data);
                        } else {
                            // The failure code comes from the response data's "code" field and
                            // falls back to 5000 when the data or the field is absent.
                            onFailed(callback, resp.data != null ? resp.data.optInt("code", 5000) : 5000, resp.msg);
                        }
                    });
        } else {
            throw new ParamException("type is not implemented");
        }
        return true;
    }


    public boolean isPermissionGranted(Context context, String[] permission) {
        if (context == null) return false;
        // Results are ANDed, so one denied name makes the whole answer false, while an empty array
        // would give true.
        boolean res = true;
        for (String per : permission) {
            res &= hasPermission(context, per);
        }
        return res;
    }

    public LiveData<CommonResponse<JSONObject>> requestPermission(IJsApiFragment jsApiFragment, String[] permission, JSONObject request) {
        return jsApiFragment.requestPermission(permission);
    }
}
