/*
 * Handles web-page bridge calls that either check or request Android runtime permissions. The
 * constructor uses reflection to fill a set with every constant of Manifest.permission.
 * hasPermission treats a name outside that set as granted and otherwise asks ContextCompat.
 * intercept reads "type" and "permissions" from the params JSON. For "isGranted" it answers at
 * once through isPermissionGranted. For "requestPermission" it observes the LiveData from
 * requestPermission and reports success or failure through the callback later.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.heytap.webpro.common.exception.ParamException;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionInterceptor extends BaseInterceptor2 {
    public static final String TAG = "PermissionInterceptor";
    private final Set<String> mPermissions = new HashSet<>();

    public PermissionInterceptor() {
        super("vip", "managePermission");
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String value = null;
            try {
                // The fields are static, so the object argument is ignored and each call reads the
                // constant's permission name.
                value = (String) field.get("");
            } catch (IllegalAccessException e) {
                Logger2.f(TAG, "Could not access field!", e);
            }
            mPermissions.add(value);
        }
    }


    /**
     * With a null context the result is false. Names that are not constants of
     * Manifest.permission, such as an app-defined permission, return true without any system
     * check.
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }

        // 不在 Manifest.permission 中声明的权限视为已授予
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission) || !mPermissions.contains(permission));
    }

    @Override
    public boolean intercept(@NonNull JsApiContext jsApiContext, @NonNull JsApiParams jsApiParams, @NonNull JsApiCallback jsApiCallback) throws Throwable {

        JSONObject param = jsApiParams.getParamsJson();
        // getString and getJSONArray throw JSONException when a key is absent, so a missing key
        // fails here before the ParamException check.
        String type = param.getString("type");
        JSONArray permissions = param.getJSONArray("permissions");

        // Only an empty type string or an empty array reaches this ParamException.
        if (TextUtils.isEmpty(type) || permissions.length() == 0) {
            throw new ParamException("param error");
        }

        String[] perms = new String[permissions.length()];

        for (int i = 0; i < permissions.length(); i++) {
            perms[i] = permissions.getString(i);
        }

        JSONObject res = new JSONObject();
        if (type.equals("isGranted")) {
            res.put("hasPermission", isPermissionGranted(jsApiContext.getActivity(), perms));
            onSuccess(jsApiCallback, res);
        } else if (type.equals("requestPermission")) {
            // The activity is the lifecycle owner, so the observer receives results only while it
            // is active. The callback can fire after intercept has already returned.
            requestPermission(jsApiContext, perms, param).observe(jsApiContext.getActivity(), result -> {
                if (result.success) {
                    onSuccess(jsApiCallback, result.data);

                } else {
                    // The code falls back to 5000 when data is null or has no "code" entry.
                    onFailed(jsApiCallback, result.data == null ? 5000 : result.data.optInt("code", 5000), result.message);
                }
            });
        } else {
            throw new ParamException("type is not implemented");
        }
        // Returns true for both handled types, including the request whose answer arrives
        // asynchronously.
        return true;
    }

    /**
     * ANDs hasPermission over every name, so an empty array yields true. For example, a granted
     * CAMERA plus a denied RECORD_AUDIO yields false.
     */
    public boolean isPermissionGranted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }

        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission &= hasPermission(context, permission);
        }
        return hasPermission;
    }

    /**
     * param is not used here. The request goes straight to the JsApiContext.
     */
    public LiveData<BridgeResult<JSONObject>> requestPermission(JsApiContext jsApiContext, String[] permissions, JSONObject param) {
        return jsApiContext.requestPermission(permissions);
    }
}
