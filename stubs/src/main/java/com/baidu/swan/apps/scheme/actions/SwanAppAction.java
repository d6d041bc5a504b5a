// Stand-in for com.baidu.swan.apps.scheme.actions.SwanAppAction of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. An action handles the scheme path it is
// named for; its JSON arguments come in the scheme URI's query parameters.
package com.baidu.swan.apps.scheme.actions;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppAction {
    protected static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public SwanAppAction() {
    }

    public SwanAppAction(UnitedSchemeBaseDispatcher dispatcher, String name) {
    }

    public boolean handle(Context context, UnitedSchemeEntity entity, CallbackHandler callbackHandler, SwanApp swanApp) {
        return false;
    }

    protected JSONObject getParamAsJo(UnitedSchemeEntity entity, String key) {
        Uri uri = entity == null ? null : entity.getUri();
        String value = uri == null || uri.isOpaque() ? null : uri.getQueryParameter(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
