/*
 * Answers the synchronous "shortcut.start" call by reporting whether the package given at
 * construction was launched from the desktop. onCallSync ignores its action and arguments. It
 * reads the package's launch stats from the GameLaunchFromProvider and returns a JSON object whose
 * msg field holds the text true or false.
 */
package com.nearme.play.sdk.shortcut;

import android.text.TextUtils;

import com.nearme.instant.game.ICallMethodSync;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsStartupByShortcutMethodImp implements ICallMethodSync {

    private String mPakcageName;

    public IsStartupByShortcutMethodImp(String pkgName) {
        mPakcageName = pkgName;
    }

    private Object handleIsStartFromShortcut(String packageName) {
        GameLaunchFromProvider provider =
                (GameLaunchFromProvider)
                        GameProviderManager.getDefault().getProvider("GameLaunchFromProvider");
        // A null or empty package skips the stats lookup and yields msg "false" via onFail, the
        // same payload a negative success gives.
        if (packageName != null && !TextUtils.isEmpty(packageName)) {
            Map<String, String> gameStat = provider.getGlobalStat(packageName);
            // Only an E_launch_info value of exactly desktop counts as a shortcut launch; a
            // missing map or key gives false.
            if (gameStat != null
                    && gameStat.containsKey("E_launch_info")
                    && "desktop".equals(gameStat.get("E_launch_info"))) {
                return onSuccess("true");
            } else {
                return onSuccess("false");
            }

        }
        return onFail("false");
    }

    private JSONObject onFail(String error) {
        JSONObject result = new JSONObject();
        try {
            result.put("msg", error);
        } catch (JSONException e) {
        }
        return result;
    }

    private JSONObject onSuccess(String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("msg", data);
        } catch (JSONException e) {
        }
        return result;
    }


    @Override
    public Object onCallSync(String action, String args) {
        return handleIsStartFromShortcut(mPakcageName);
    }

    @Override
    public boolean responseMethod(String methodName) {
        // Matching ignores case, so SHORTCUT.START also routes here.
        return "shortcut.start".equalsIgnoreCase(methodName);
    }
}
