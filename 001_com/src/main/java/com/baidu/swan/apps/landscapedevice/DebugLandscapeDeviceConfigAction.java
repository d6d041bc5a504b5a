/*
 * Handles a debug-only scheme action that reads a "params" JSON object and writes up to three
 * landscape-device debug settings into
 * DefaultLandscapeDeviceConfigImpl.DebugLandscapeDeviceConfig. Each key is applied only when it is
 * present, so a partial request leaves the other settings as they were. The action returns false
 * outside DEBUG builds or when params are missing; otherwise it shows a success toast and returns
 * true.
 */
package com.baidu.swan.apps.landscapedevice;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.adaptation.implementation.DefaultLandscapeDeviceConfigImpl;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import org.json.JSONObject;

/**
 * 提供给 debug 设置横屏设备配置的action
 */
public class DebugLandscapeDeviceConfigAction extends SwanAppAction {

    private static final String ACTION_NAME = "/swanAPI/debugLandscapeConfig";

    private static final String KEY_ENABLED = "enabled";

    private static final String KEY_CONTENT_RATIO = "content_ratio";

    private static final String KEY_ADAPTATION_TYPE = "adaptation_type";

    public DebugLandscapeDeviceConfigAction(UnitedSchemeBaseDispatcher dispatcher) {
        super(dispatcher, ACTION_NAME);
    }

    @Override
    public boolean handle(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler, SwanApp swanApp) {
        // In non-debug builds the action reports itself as unhandled and changes no setting.
        if (!DEBUG) {
            return false;
        }
        JSONObject params = getParamAsJo(entity, "params");
        if (params == null) {
            Toast.makeText(context, R.string.aiapps_debug_params_empty, Toast.LENGTH_LONG).show();
            return false;
        }
        // With org.json, a key that is present but not numeric still passes has(); optDouble then
        // yields NaN and optInt yields 0.
        if (params.has(KEY_ENABLED)) {
            DefaultLandscapeDeviceConfigImpl.DebugLandscapeDeviceConfig.setSwitchEnabled(params.optBoolean(KEY_ENABLED));
        }
        if (params.has(KEY_CONTENT_RATIO)) {
            // The ratio is narrowed from double to float, so 0.75 is stored as 0.75f.
            DefaultLandscapeDeviceConfigImpl.DebugLandscapeDeviceConfig.setContentRatio((float) params.optDouble(KEY_CONTENT_RATIO));
        }
        if (params.has(KEY_ADAPTATION_TYPE)) {
            DefaultLandscapeDeviceConfigImpl.DebugLandscapeDeviceConfig.setAdaptationTypeIndex(params.optInt(KEY_ADAPTATION_TYPE));
        }
        Toast.makeText(SwanAppRuntime.getAppContext(),
                R.string.swan_app_landscape_device_debug_config_success, Toast.LENGTH_LONG).show();
        return true;
    }
}
