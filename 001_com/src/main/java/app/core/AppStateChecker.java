/*
 * Static entry points for a scene feature: fixed page URLs, cache housekeeping and size lookup
 * handed to GameSdkHelper, and an asynchronous permission check. The check reads a JSON map of
 * permission flags from the SceneService provider on the io executor. It combines those flags with
 * an activity check and returns the Boolean through PermissionCheckCallback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.sceneservice.SceneService;

import java.util.Iterator;

import org.brivirel.common.executors.AbsTask;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.json.JSONObject;
import org.brivirel.runtime.ProviderManager;

public class AppStateChecker {
    public static final String privacyUrlFallback = "https://download.example/h5/private.html";
    public static final String privacyUrl = "https://download.example/h5/private.html";

    public static final String beianHomeUrl = "https://beian.miit.gov.cn";
    /**
     * Built by appending a fragment route to beianHomeUrl, so changing the home URL also moves
     * this one.
     */
    public static final String beianIndexUrl = beianHomeUrl + "/#/Integrated/index";

    /**
     * 初始化
     */
    public static void initSceneSdk(Context context) {
        GameSdkHelper.cleanGameCache(context);
    }

    /**
     * size
     */
    public static long getSceneSize() {
        final GameStorageInfo gameStorageInfo = GameSdkHelper.getGameStorageInfo(AppUtil.getAppContext());
        // A null storage info reports size 0, so a missing record looks the same as an empty
        // cache.
        return gameStorageInfo != null ? gameStorageInfo.getSize() : 0;
    }

    public static void checkScenePermission(final Activity activity, final String sceneName, final PermissionCheckCallback callback) {
        Executors.io().execute(new AbsTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                SceneService sceneService = (SceneService) ProviderManager.getDefault().getProvider("SceneServiceProvider");
                String perssionJson = sceneService.getPermissions(sceneName);
                try {
                    // A parse failure, or a non-boolean value met before a true one, goes to the
                    // catch and yields false.
                    JSONObject json = new JSONObject(perssionJson);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        boolean value = json.getBoolean(keys.next());
                        // 遇到第一个为 true 的权限时，结果取决于 activity 检查
                        if (value) {
                            // Every true flag leads here, so the result is in effect "some flag is
                            // true and checkActivity passes"; for example {"a":false,"b":true}
                            // returns whatever checkActivity gives.
                            return value && PermissionHelper.checkActivity(activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Boolean.FALSE;
            }

            @Override
            public void onPostExecute(Boolean hasPermission) {
                // A null callback is allowed; the result is then discarded.
                if (callback != null) {
                    callback.onResult(hasPermission);
                }
            }
        });
    }

    public static void releaseSceneSdk(Context context) {
        GameSdkHelper.startCacheCleanUi(context);
    }

    public interface PermissionCheckCallback {
        void onResult(Boolean hasPermission);
    }
}
