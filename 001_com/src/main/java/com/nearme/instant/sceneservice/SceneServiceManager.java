/*
 * Implements the scene service as a lazily created singleton over the device scene SDK and an
 * awareness fence client. Scope permissions for every package live in one JSON object stored in
 * the default MMKV under SCENE_SERVICE_KEY, keyed by package name, with a scope-to-boolean map per
 * package. requestPermission either answers at once from that map or starts a prompt activity
 * whose result returns through PermissionResultHandler, which writes the grants back. Near-field
 * listening registers enter and exit fences per scope, all sharing fenceCallback, which passes
 * events to the one stored NearFieldListener. Scene status listening subscribes to SCENE_IDS, and
 * handleSceneEvent turns SDK event ids into status codes for the one stored SceneStatusListener.
 */
package com.nearme.instant.sceneservice;

import app.core.AwarenessFenceManager;
import app.core.PermissionCallback;
import app.core.PermissionFetchTransaction;
import app.core.PermissionUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.config.UserPermission;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.oplus.deepthinker.sdk.app.awareness.AwarenessFenceClient;
import com.oplus.deepthinker.sdk.app.awareness.capability.impl.NearFieldEvent;
import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFence;
import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFenceCallBack;
import com.oplus.deepthinker.sdk.app.awareness.fence.AwarenessFenceState;
import com.oplus.deepthinker.sdk.app.awareness.fence.impl.NearFieldFence;
import com.oplus.sceneservice.sdk.SDKInit;
import com.oplus.sceneservice.sdk.dataprovider.api.DataAbilityApi;
import com.oplus.sceneservice.sdk.dataprovider.bean.UserProfileInfo;
import com.oplus.sceneservice.sdk.sceneprovider.api.IClient;
import com.oplus.sceneservice.sdk.sceneprovider.api.SceneAbilityApi;

import java.util.List;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneServiceManager implements IClient {

    public static String TAG = "SceneServiceManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-constructed manager.
     */
    public static volatile SceneServiceManager INSTANCE;
    /**
     * Created in initSdk only when an app context exists. It holds the state of a single pending
     * prompt, so a second requestPermission before the first prompt resolves overwrites its
     * scopes, package and callback.
     */
    public PermissionResultHandler permissionHandler;

    /**
     * 场景状态监听回调
     */
    public SceneService.SceneStatusListener sceneStatusListener;
    /**
     * Set by listenSceneStatus and cleared by unsubscribeSceneStatus, so the SDK client is added
     * and the scene ids are subscribed once per listen cycle. It is set even when subscribeScene
     * returns a failure code.
     */
    public boolean sceneStatusListening = false;

    /**
     * 近距离事件监听变量
     */
    public AwarenessFenceClient fenceClient;
    /**
     * A single slot that every listenNearField call replaces and that fenceCallback reads when a
     * fence fires.
     */
    public SceneService.NearFieldListener nearFieldListener;

    public static final String SCENE_SERVICE_KEY = "SCENE_SERVICE";

    /**
     * 订阅的场景事件，多个以逗号隔开
     */
    public static final String SCENE_IDS = "30033,30034";

    /**
     * 场景状态
     */
    public static final int SCENE_STATUS_ACTIVE = 1;
    /**
     * handleSceneEvent also reports statuses 3 and 4, which have no constants. isSceneActive
     * treats only these two values as active.
     */
    public static final int SCENE_STATUS_ENTERED = 2;

    /**
     * Scene types that registerNearFieldFences hands to NearFieldFence.enter/exit; the attractions
     * scopes use the literal type 8 instead.
     */
    public static final int SCENE_TYPE_1 = 1;//地铁
    public static final int SCENE_TYPE_2 = 2;//商场
    public static final int SCENE_TYPE_3 = 3;//机场
    public static final int SCENE_TYPE_4 = 4;//高铁


    /**
     * JSON keys for the fields that buildUserProfileJson copies out of UserProfileInfo.
     */
    public static final String TRAVEL_MODE_KEY = "mTravelMode";
    public static final String DEFAULT_MAP_APP_KEY = "mDefaultMapApp";
    public static final String HOME_LATITUDE_KEY = "mHomeLatitude";
    public static final String HOME_LONGITUDE_KEY = "mHomeLongitude";
    public static final String HOME_LAT_LON_TYPE_KEY = "mHomeLatLonType";
    public static final String HOME_ADDRESS_KEY = "mHomeAddress";
    public static final String HOME_ADDRESS_INFO_KEY = "mHomeAddressInfo";
    public static final String COMPANY_LATITUDE_KEY = "mCompanyLatitude";
    public static final String COMPANY_LONGITUDE_KEY = "mCompanyLongitude";
    public static final String COMPANY_LAT_LON_TYPE_KEY = "mCompanyLatLonType";
    public static final String COMPANY_ADDRESS_KEY = "mCompanyAddress";
    public static final String COMPANY_ADDRESS_INFO_KEY = "mCompanyAddressInfo";
    public static final String LEAVE_HOME_HOUR_KEY = "mLeaveHomeHour";
    public static final String LEAVE_HOME_MIN_KEY = "mLeaveHomeMin";
    public static final String LEAVE_COMPANY_HOUR_KEY = "mLeaveCompanyHour";
    public static final String LEAVE_COMPANY_MIN_KEY = "mLeaveCompanyMin";

    /**
     * SDK 监听
     */
    public AwarenessFenceCallBack fenceCallback = new AwarenessFenceCallBack() {

        @Override
        public void onFenceStateChanged(@NonNull AwarenessFenceState awarenessFenceState) {
            // Only fence state 0 is acted on; other states are dropped without a log. The event
            // travels in the state's extras under near_field_event. If the event or the listener
            // is missing, a warning is logged instead of a callback.
            if (awarenessFenceState.getCurrentState() == 0) {
                NearFieldEvent nearFieldEvent = awarenessFenceState.getExtra().getParcelable("near_field_event");
                if (nearFieldEvent != null && nearFieldListener != null) {
                    nearFieldListener.onNearFieldEvent(nearFieldEvent);
                } else {
                    LogUtility.w(TAG, "onFenceStateChanged nearFieldEvent=" + nearFieldEvent + " mAwarenessFenceListener=" + nearFieldListener);

                }
            }
        }
    };

    public PermissionResultHandler getPermissionHandler() {
        return permissionHandler;
    }


    public SceneServiceManager() {
        initSdk();
    }

    public static SceneServiceManager getInstance() {
        // Double-checked locking: the unsynchronised check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from each
        // constructing a manager.
        if (INSTANCE == null) {
            synchronized (SceneServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SceneServiceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Called from the constructor. Without an app context nothing is initialised and
     * permissionHandler stays null, so requestPermission then stores no pending state for the
     * prompt result.
     */
    public final void initSdk() {
        Context context = AppUtil.getAppContext();
        if (context != null) {
            SDKInit.init(context);
            SDKInit.enableLogSwitch(true);
            permissionHandler = new PermissionResultHandler();
        }
    }

    public boolean isNearFieldSupported() {
        Context context = AppUtil.getAppContext();
        // With no context, near field is reported as unsupported.
        return context != null && PermissionUtils.isNearFieldSupported(context);
    }


    /**
     * Stores the listener and registers fences on the computation executor, so it returns before
     * registration is done. scopes is split on single spaces: for example "scope.subwaySimple
     * scope.mallDetail" registers enter and exit fences for types 1 and 2. Each scope that fails
     * to register sends one null event to the listener, so a caller can receive several nulls from
     * one call.
     */
    public void listenNearField(final String scopes, final SceneService.NearFieldListener nearFieldListener) {
        final Context context = AppUtil.getAppContext();
        if (context == null) {
            LogUtility.w(TAG, "listenNearField fail, context is null");
            return;
        }
        Executors.computation().execute(new Runnable() {
            @Override
            public void run() {
                SceneServiceManager.this.nearFieldListener = nearFieldListener;
                // The fence client is fetched once and reused; unregisterNearFieldFences does
                // nothing until it has been set here.
                if (null == fenceClient) {
                    fenceClient = AwarenessFenceManager.Companion.getInstance().getFenceClient();
                }
                String[] splitScopes = scopes.split(" ");
                for (int i = 0; i < splitScopes.length; i++) {
                    String scope = splitScopes[i];
                    boolean result = registerNearFieldFences(scope);
                    if (!result) {
                        LogUtility.w(TAG, "register awareness failed");
                        nearFieldListener.onNearFieldEvent(null);
                    }
                }
            }
        });
    }

    public final void notifySceneStatus(int status) {
        if (sceneStatusListener != null) {
            sceneStatusListener.onSceneStatus(status);
        }
    }

    public void listenSceneStatus(SceneService.SceneStatusListener sceneStatusListener) {
        // Only the first call of a listen cycle takes effect; a listener passed while already
        // listening is ignored, not stored.
        if (!sceneStatusListening) {
            this.sceneStatusListener = sceneStatusListener;
            // Registers this manager as the IClient whose handleSceneEvent receives the subscribed
            // events.
            SDKInit.addClient(this);
            int result = SceneAbilityApi.Companion.subscribeScene(SCENE_IDS);
            sceneStatusListening = true;
            LogUtility.w(TAG, "listenSceneStatus subscribeScene result=" + result);
        }
    }

    /**
     * The Simple and Detail variants of a scope map to the same scene type and the same pair of
     * fences. Both fences are registered with the shared fenceCallback. The result is true only
     * when both return code 1, so a failure on either counts as failure for the scope.
     */
    public boolean registerNearFieldFences(String scope) {
        AwarenessFence enterFence = null;
        AwarenessFence exitFence = null;

        if (scope.equals("scope.subwaySimple") || scope.equals("scope.subwayDetail")) {
            //获取当前地铁站
            enterFence = NearFieldFence.enter(SCENE_TYPE_1);
            exitFence = NearFieldFence.exit(SCENE_TYPE_1);
        } else if (scope.equals("scope.attractionsSimple") || scope.equals("scope.attractionsDetail")) {
            //获取当前景点
            enterFence = NearFieldFence.enter(8);
            exitFence = NearFieldFence.exit(8);
        } else if (scope.equals("scope.airportSimple") || scope.equals("scope.airportDetail")) {
            //获取当前机场
            enterFence = NearFieldFence.enter(SCENE_TYPE_3);
            exitFence = NearFieldFence.exit(SCENE_TYPE_3);
        } else if (scope.equals("scope.railwaySimple") || scope.equals("scope.railwayDetail")) {
            //获取当前高铁站
            enterFence = NearFieldFence.enter(SCENE_TYPE_4);
            exitFence = NearFieldFence.exit(SCENE_TYPE_4);
        } else if (scope.equals("scope.mallSimple") || scope.equals("scope.mallDetail")) {
            //获取当前商场
            enterFence = NearFieldFence.enter(SCENE_TYPE_2);
            exitFence = NearFieldFence.exit(SCENE_TYPE_2);
        }

        int enterFenceResultCode = fenceClient.registerAwarenessFence(enterFence, fenceCallback);
        int exitFenceResultCode = fenceClient.registerAwarenessFence(exitFence, fenceCallback);
        if (enterFenceResultCode == 1 && exitFenceResultCode == 1) {
            LogUtility.w(TAG, "listenNearField  enterFenceResultCode= " + enterFenceResultCode + "  exitFenceResultCode=" + exitFenceResultCode);
            return true;
        } else {
            return false;
        }
    }

    public void unsubscribeSceneStatus() {
        // Undoes listenSceneStatus in reverse order and clears the flag so a later listen call
        // subscribes again; the stored listener itself is kept.
        if (sceneStatusListening) {
            LogUtility.w(TAG, "removeListenSceneStatus");
            SceneAbilityApi.Companion.unSubscribeScene(SCENE_IDS);
            SDKInit.removeClient(this);
            sceneStatusListening = false;
        }
    }

    public void unregisterNearFieldFences() {
        if (fenceClient != null) {
            // Unregistration is keyed by fenceCallback, the one callback that every fence from
            // registerNearFieldFences was registered with.
            fenceClient.unregisterAwarenessFence(fenceCallback);
        }
    }


    /**
     * Read-modify-write of the shared JSON blob: the package's whole entry is replaced by
     * configure and other packages are kept. It is synchronized together with loadPermissions so
     * concurrent saves don't lose each other's packages. If the stored blob or configure is not
     * valid JSON, the exception is printed and nothing is written.
     */
    public synchronized void savePermissions(String packageName, String configure) {
        try {
            String localConfig = MMKVUtil.getInstance().getDefaultMMKV().decodeString(SCENE_SERVICE_KEY);
            JSONObject jsonObject;
            if (TextUtils.isEmpty(localConfig)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(localConfig);
            }
            jsonObject.putOpt(packageName, new JSONObject(configure));
            MMKVUtil.getInstance().getDefaultMMKV().encode(SCENE_SERVICE_KEY, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询当前应用的场景微服务分区权限
     */
    public String queryPermissionIds(String packageName) {
        // Returns the permission ids only when the response code equals the success code and data
        // is present; any other response gives null.
        PermissionFetchTransaction transaction = new PermissionFetchTransaction(packageName);
        Response response = transaction.onTask();
        if (response.getCode().equals(Response.success().getCode()) && response.getData() != null) {
            UserPermission bean = (UserPermission) response.getData();
            if (bean != null) {
                return bean.getPermissionIds();
            }
        }
        return null;
    }


    public void requestPermission(String packageName, String scopes2, String description, PermissionCallback callback) throws JSONException {
        // Loads the stored scope map for the package as a string, or the all-false default on
        // first use.
        String configure = loadPermissions(packageName, String.class);
        boolean containGranted = PermissionUtils.containsGrantedScopes(scopes2, configure);
        // When not every requested scope is already granted, the pending state is stored on
        // permissionHandler and a prompt is shown. The callback is then answered later by
        // PermissionResultHandler, not here.
        if (!containGranted) {
            if (permissionHandler != null) {
                permissionHandler.setScopes(scopes2);
                permissionHandler.setPermissionJson(configure);
                permissionHandler.setCallback(callback);
                permissionHandler.setPackageName(packageName);
            }
            showPermissionPrompt(scopes2, description, configure);
        } else if (null != callback) {
            JSONObject res = PermissionUtils.buildScopeResult(scopes2, configure);
            callback.onGranted(res.toString());
        }
    }

    /**
     * Returns this package's scope map as a JSONObject when type is JSONObject.class, otherwise as
     * its string form; any exception gives null.
     */
    public synchronized <T> T loadPermissions(String packageName, Class type) {
        Object target = null;
        try {
            String localConfig = MMKVUtil.getInstance().getDefaultMMKV().decodeString(SCENE_SERVICE_KEY);
            JSONObject jsonObject;
            if (TextUtils.isEmpty(localConfig)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(localConfig);
            }
            // The default map, with all 14 scopes false, is only added to the local copy and not
            // encoded back. It is therefore returned again on each call until savePermissions
            // writes an entry.
            if (!jsonObject.has(packageName)) { //第一次使用默认配置
                JSONObject config = new JSONObject();
                config.put("scope.home", false);
                config.put("scope.company", false);
                config.put("scope.travelMode", false);
                config.put("scope.sceneStatus", false);
                config.put("scope.subwaySimple", false);
                config.put("scope.attractionsSimple", false);
                config.put("scope.airportSimple", false);
                config.put("scope.railwaySimple", false);
                config.put("scope.subwayDetail", false);
                config.put("scope.attractionsDetail", false);
                config.put("scope.airportDetail", false);
                config.put("scope.railwayDetail", false);
                config.put("scope.mallSimple", false);
                config.put("scope.mallDetail", false);
                jsonObject.put(packageName, config);
            }
            JSONObject json = jsonObject.optJSONObject(packageName);
            if (type == JSONObject.class) {
                target = (T) json;
            } else {
                target = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) target;
    }


    /**
     * 判断当前场景是否处于活跃态
     */
    public boolean isSceneActive(String scopeString) {
        // A scene status of 1 (active) or 2 (entered) counts as active; no context or any
        // exception from the query returns false.
        Context mContext = AppUtil.getAppContext();
        if (mContext == null) {
            LogUtility.w(TAG, "getUserProfileInfo fail, context is null");
            return false;
        }
        try {
            int sceneStatus = DataAbilityApi.INSTANCE.querySceneStatusByName(scopeString, mContext).mSceneStatus;
            return (sceneStatus == SCENE_STATUS_ACTIVE || sceneStatus == SCENE_STATUS_ENTERED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取用户画像信息
     */
    public String buildUserProfileJson(String scopeString) {
        // Builds a JSON object with one entry per space-separated scope. For example "scope.home
        // scope.foo" gives scope.home with the five home fields and scope.foo with an empty
        // object, because scopes other than home, company and travelMode still get an entry. No
        // context, no profile or any exception returns an empty string.
        try {
            Context mContext = AppUtil.getAppContext();
            if (mContext == null) {
                LogUtility.w(TAG, "getUserProfileInfo fail, context is null");
                return "";
            }
            UserProfileInfo profile = DataAbilityApi.INSTANCE.queryFinalUserProfile(mContext);
            if (profile == null) {
                LogUtility.w(TAG, "getUserProfileInfo fail, UserProfileInfo is null");
                return "";
            }
            JSONObject map = new JSONObject();
            String[] scopes = scopeString.split(" ");
            for (String scope : scopes) {
                JSONObject resultObject = new JSONObject();
                switch (scope) {
                    case "scope.home":
                        resultObject.put(HOME_LATITUDE_KEY, profile.mHomeLatitude);
                        resultObject.put(HOME_LONGITUDE_KEY, profile.mHomeLongitude);
                        resultObject.put(HOME_LAT_LON_TYPE_KEY, profile.mHomeLatLonType);
                        resultObject.put(HOME_ADDRESS_KEY, profile.mHomeAddress);
                        resultObject.put(HOME_ADDRESS_INFO_KEY, profile.mHomeAddressInfo);
                        map.put(scope, resultObject);
                        break;
                    case "scope.company":
                        resultObject.put(COMPANY_LATITUDE_KEY, profile.mCompanyLatitude);
                        resultObject.put(COMPANY_LONGITUDE_KEY, profile.mCompanyLongitude);
                        resultObject.put(COMPANY_LAT_LON_TYPE_KEY, profile.mCompanyLatLonType);
                        resultObject.put(COMPANY_ADDRESS_KEY, profile.mCompanyAddress);
                        resultObject.put(COMPANY_ADDRESS_INFO_KEY, profile.mCompanyAddressInfo);
                        break;
                    case "scope.travelMode":
                        resultObject.put(TRAVEL_MODE_KEY, profile.mTravelMode);
                        resultObject.put(LEAVE_HOME_HOUR_KEY, profile.mLeaveHomeHour);
                        resultObject.put(LEAVE_HOME_MIN_KEY, profile.mLeaveHomeMin);
                        resultObject.put(LEAVE_COMPANY_HOUR_KEY, profile.mLeaveCompanyHour);
                        resultObject.put(LEAVE_COMPANY_MIN_KEY, profile.mLeaveCompanyMin);
                        break;
                }
                map.put(scope, resultObject);
            }
            return map.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Starts the permission prompt activity through an implicit action limited to this app's own
     * package. NEW_TASK is needed because the start comes from the application context, not an
     * activity. If no activity matches, the error is only logged and the pending callback gets no
     * answer from here.
     */
    public final void showPermissionPrompt(String scopes, String name, String permission) {
        Bundle bundle = new Bundle();
        bundle.putString("scopes", scopes);
        bundle.putString("name", name);
        bundle.putString("permission", permission);
        Intent intent = new Intent();
        intent.setAction("com.nearme.instant.sceneservice.permission.PROMPT");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getAppContext().getPackageName());
        intent.putExtras(bundle);
        try {
            AppUtil.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtility.e(TAG, "Fail to prompt permission dialog", e);
        }
    }

    /**
     * Maps SDK event ids to statuses: 30033 and 30035 give 1, 30037 gives 2, 30034 and 30036 give
     * 3, and 30038 gives 4. Any other id is only logged, and nothing is delivered when no listener
     * is stored.
     */
    @Override
    public void handleSceneEvent(int eventId, @Nullable Bundle bundle) {
        LogUtility.w(TAG, "handleSceneEvent " + eventId);
        if (30035 == eventId || 30033 == eventId) {
            notifySceneStatus(SCENE_STATUS_ACTIVE);
        }

        if (30037 == eventId) {
            notifySceneStatus(SCENE_STATUS_ENTERED);
        }

        if (30036 == eventId || 30034 == eventId) {
            notifySceneStatus(3);
        }

        if (30038 == eventId) {
            notifySceneStatus(4);
        }
    }

    /**
     * List-based scene events are ignored.
     */
    @Override
    public void handleSceneEvent(int i, @Nullable List<? extends Parcelable> list) {

    }

    /**
     * 授权结果处理
     */
    public class PermissionResultHandler implements SceneServicePermissionActivity.PermissionCallback2 {
        /**
         * PermissionResultHandler is an inner, non-static class so that grantScopes can call the
         * manager's savePermissions. Its fields are filled by requestPermission just before the
         * prompt and read when the prompt reports back.
         */
        public String scopes;
        public String packageName;
        public PermissionCallback callback;
        public String permissionJson;

        public void setCallback(PermissionCallback callback) {
            this.callback = callback;
        }

        public void setPermissionJson(String permissionJson) {
            this.permissionJson = permissionJson;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setScopes(String scopes) {
            this.scopes = scopes;
        }

        @Override
        public void onCancel() {
            if (null != callback) {
                callback.onCancel();
            }
        }

        @Override
        public void onConfirm(List<SceneServiceDto> list) {
            // Granting moves to the io executor because it writes to storage and then calls back.
            Executors.io().execute(() -> grantScopes(list));
        }

        /**
         * Starts from permissionJson, the scope map loaded when the request was made, sets each
         * confirmed scope to true, saves the whole map, and replies with onSure built for the
         * originally requested scopes. For example, an all-false map with confirmed [scope.home]
         * is saved with scope.home true. With no callback set, nothing is saved at all.
         */
        public final void grantScopes(List list) {
            if (null != callback) {
                try {
                    JSONObject configure = new JSONObject(permissionJson);

                    for (int i = 0; i < list.size(); i++) {
                        SceneServiceDto dto = (SceneServiceDto) list.get(i);
                        configure.put(dto.getScope(), true);
                    }

                    savePermissions(packageName, configure.toString());
                    JSONObject res = PermissionUtils.buildScopeResult(scopes, configure.toString());
                    callback.onSure(res.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
