/*
 * Bridges an applet's invokeNativeAd call to native interstitial and rewarded-video ads. invoke
 * first makes sure the ad SDK is initialized for the current applet's app id, then checks
 * instanceId, type and method. It then either creates an ad or sends load, show or destroy to an
 * existing instance. Two concurrent maps tie this together: instanceIdByKey reuses one native ad
 * per ad unit and type, and instanceIdByInstance binds each caller instanceId to that ad's bridge
 * id. Ad events reach the applet as onNativeAdEvent custom events.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.IRequest;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;
import org.brivirel.common.executors.Executors;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantAdModule extends BaseApi2{

    public static final String TAG = "InstantAdApi";

    public static final String TYPE_INTERSTITIAL = "InterstitialAd";
    public static final String TYPE_REWARDED_VIDEO = "RewardedVideoAd";

    public static final String KEY_INSTANCE_ID = "instanceId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    public static final String KEY_METHOD = "method";

    public static final String EMPTY_STRING="";
    public static final String EVENT_NAME = "onNativeAdEvent";

    /**
     * Keyed by adUnitId concatenated with type, for example "u1" plus "RewardedVideoAd" gives
     * "u1RewardedVideoAd". Values are ids returned by InstanceManager.createInstance. createAd
     * drops an entry when its instance can no longer be found.
     */
    public final Map<String, Integer> instanceIdByKey = new ConcurrentHashMap<>();
    /**
     * Keyed by the caller's instanceId. Several caller ids can point at the same bridge id when
     * createAd reuses an ad.
     */
    public final Map<String, Integer> instanceIdByInstance = new ConcurrentHashMap<>();

    /**
     * Stays null when the module is built from a context that is not an Activity, and createAd
     * then fails every time.
     */
    public Activity activity;

    public CountDownLatch initLatch;

    public InstantAdModule(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    public static final String[] API_NAMES =
            new String[] {
                "invokeNativeAd",
            };

    @Override
    public String[] apis() {
        // This is the only action this module answers, and invoke does not branch on the action
        // value.
        return API_NAMES;
    }

    @Override
    public void invoke(String action,
                       JSONObject jsonObject,
                       final ICallback callback) {
        // Runs before any argument check, so even a malformed request can wait for SDK init. On
        // false, callback.onFail has already been called.
        if(!ensureAdInitialized(callback)) {
            LogUtility.w(TAG, "checkInitAd fail");
            return;
        }

        final String instanceId = jsonObject.optString(KEY_INSTANCE_ID, EMPTY_STRING);
        if(TextUtils.isEmpty(instanceId)) {
            LogUtility.w(TAG, "instanceId is null");
            callback.onFail(toJson(new Response(Response.ILLEGAL_ARGUMENT.getCode(), "instanceId is null")));
            return;
        }

        String type = jsonObject.optString(KEY_TYPE);
        // Checking the type here lets the load and show branches below assume one of the two
        // types.
        if(!TextUtils.equals(type, TYPE_INTERSTITIAL)
                && !TextUtils.equals(type, TYPE_REWARDED_VIDEO)) {
            LogUtility.w(TAG, "not support:"+type);
            callback.onFail(toJson(new Response(Response.ILLEGAL_ARGUMENT.getCode(), "not support:"+type)));
            return;
        }

        final String method = jsonObject.optString(KEY_METHOD);
        if(TextUtils.isEmpty(method)) {
            LogUtility.w(TAG, "method is null");
            callback.onFail(toJson(new Response(Response.ILLEGAL_ARGUMENT.getCode(), "method is null")));
            return;
        }

        // create is handled before the instance lookup because it is the step that fills
        // instanceIdByInstance.
        if (TextUtils.equals(method, "create")) {
            createAd(method, jsonObject, callback, instanceId);
            return;
        }

        // 其它方法要求实例已通过 create 创建，否则反馈错误
        Integer instId = instanceIdByInstance.get(instanceId);
        // Every method other than create needs a prior create for the same instanceId.
        if (instId == null) {
            callback.onFail(toJson(new Response(203, "not find ad instance,pls create it first")));
            return;
        }
        AdInstance ad = ((AdInstance)InstanceManager.getInstance().getInstance(instId));
        // The map can still hold an id whose instance is gone from InstanceManager, which is why
        // there is a second null check.
        if (ad == null) {
            callback.onFail(toJson(new Response(203, "not find ad instance,pls check if destroyed")));
            return;
        }
        final int instId1 = instId;
        // Turns a bridge Response into the applet callback: the SUCCESS code goes to onSuccess,
        // and any other code goes to onFail with the response as JSON.
        org.brivirel.bridge.ICallback hapCallback = new org.brivirel.bridge.ICallback() {
            @Override
            public void callback(Response response) {
                if (response.getCode() == Response.SUCCESS.getCode()) {
                    callback.onSuccess(toJson(response));
                } else {
                    callback.onFail(toJson(response));
                }
            }
        };
        // Request passed to destroyInstance. getJsCallback carries the caller's instanceId, and
        // the bridge id is the unboxed copy made above.
        IRequest req = new IRequest() {
            @Override
            public int getInstanceId() {
                return instId1;
            }
            @Override
            public String getAction() {
                return method;
            }
            @Override
            public String getJsCallback() {
                return instanceId;
            }
            @Override
            public org.brivirel.bridge.ICallback getCallback() {
                return hapCallback;
            }
        };
        switch (method) {
            case "load":
                if (TextUtils.equals(TYPE_REWARDED_VIDEO, type)) {
                    ((RewardedVideoAdInstance) ad).load(hapCallback);
                } else if (TextUtils.equals(TYPE_INTERSTITIAL, type)) {
                    // Interstitial ads are not loaded on demand; this branch answers through
                    // onSuccess with code 203 and that message.
                    callback.onSuccess(toJson(new Response(203, "not support load of InterstitialAd, auto loaded after created")));
                }
                break;
            case "show":
                if (TextUtils.equals(TYPE_REWARDED_VIDEO, type)) {
                    ((RewardedVideoAdInstance) ad).show(hapCallback);
                } else if (TextUtils.equals(TYPE_INTERSTITIAL, type)) {
                    ((AdLoader) ad).show(hapCallback);
                }
                break;
            case "destroy":
                // Replies SUCCESS right away instead of waiting on req's callback.
                destroyInstance(req);
                callback.onSuccess(toJson(Response.SUCCESS));
                return;
            default:
                // Any other method fails with ILLEGAL_ARGUMENT and names the method.
                callback.onFail(toJson(new Response(Response.ILLEGAL_ARGUMENT.getCode(), "not support method:"+method)));
                break;
        }

    }

    /**
     * Returns true once the ad SDK is ready for the current applet's app id, and starts init first
     * if needed. Init runs on a scheduled executor while the calling thread waits up to 3000 ms on
     * a latch that the listener counts down on success or failure. An onFailed reply within the
     * wait reports its own message with code 203; no reply reports code 204. On every false return
     * callback.onFail has been called.
     */
    public final boolean ensureAdInitialized(ICallback callback) {
        FinAppProcessClient finAppProcessClient = FinAppProcessClient.INSTANCE;
        FinAppInfo finAppInfo = finAppProcessClient.getAppletProcessApiManager().getAppletInfo();
        if(null == finAppInfo || TextUtils.isEmpty(finAppInfo.getAppId())) {
            callback.onFail(toJson(new Response(Response.CODE_GENERIC_ERROR, "fail to get appId")));
            return false;
        }
        String appId = finAppInfo.getAppId();
        // Fast path: an app id that is already initialized skips the executor and the wait.
        if(AdManager.getInstance().isPackageInited(appId)) {
            return true;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        initLatch = latch;
        // Synchronized because the init listener may add to it from another thread while this
        // thread reads it.
        final List<Response> errors = Collections.synchronizedList(new ArrayList<Response>());
        Executors.scheduled().execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().init3(activity, finAppInfo.getAppId(), new IInitListener() {
                    @Override
                    public void onFailed(String s) {
                        LogUtility.e(TAG, "AdManager.getInstance().initAd onFailed:currentThread="+Thread.currentThread());
                        errors.add(new Response(203, s));
                        latch.countDown();
                    }
                    @Override
                    public void onSuccess() {
                        latch.countDown();
                    }
                });
            }
        });

        boolean initRet = false;
        try {
            // An interruption leaves initRet false, so the call is reported as a timeout unless an
            // error was already collected.
            initRet = latch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtility.e(TAG, "AdManager.getInstance().initAd onFailed");
        }

        // Errors are checked before the timeout flag, so a failure reply wins even when the latch
        // was counted down.
        if (!errors.isEmpty()) {
            callback.onFail(toJson(errors.get(0)));
            return false;
        }

        if (!initRet) {
            callback.onFail(toJson(new Response(204, "initAd fail of timeout:appId is empty or other error occurs,AppId="+appId)));
            return false;
        }
        return  true;
    }

    /**
     * Creates or reuses the native ad for adUnitId and type, binds it to finclipInstanceId,
     * registers four event listeners and reports SUCCESS. Reuse goes through the key
     * adUnitId+type: a live instance found there has its id bound to the caller id. If the caller
     * id was already bound to that same id, the method returns at once without registering
     * listeners again.
     */
    public final void createAd(String method, JSONObject jsonObject,
                          ICallback callback, String finclipInstanceId) {
        final String adUnitId = jsonObject.optString(KEY_AD_UNIT_ID);
        if(TextUtils.isEmpty(adUnitId)) {
            LogUtility.w(TAG, "TextUtils.isEmpty(adUnitId)");
            callback.onFail(toJson(new Response(Response.ILLEGAL_ARGUMENT.getCode(), "adUnitId is null")));
            return;
        }

        final String type = jsonObject.optString(KEY_TYPE);
        final String key = adUnitId+type;

        // The Activity is needed both to build a new ad and to register listeners, so a finishing
        // or destroyed one stops the call before any map changes.
        if(null == activity || activity.isFinishing() || activity.isDestroyed()) {
            LogUtility.w(TAG, " activity null or destroyed");
            callback.onFail(toJson(new Response(Response.ERROR.getCode(), " activity null or destroyed")));
            return;
        }

        // Reuse an ad already created for the same ad unit and type
        AdInstance ad = null;
        Integer reusedId = null;
        if(instanceIdByKey.containsKey(key)) {
            int instId = instanceIdByKey.get(key);

            //ok, its created before, lets use that intance
            if(InstanceManager.getInstance().getInstance(instId) != null){
                ad = (AdInstance)InstanceManager.getInstance().getInstance(instId);
                reusedId = instId;
            } else {
                // A stale entry is removed so that a fresh ad is built below for this key.
                instanceIdByKey.remove(key);
            }
        }

        if(null == ad){
            // Any type other than the two leaves ad null, and the call ends with Response.ERROR.
            if(TYPE_INTERSTITIAL.equals(type)) {
                ad = newInterstitialAd(activity, adUnitId);
            } else if(TYPE_REWARDED_VIDEO.equals(type)) {
                ad = newRewardedAd(activity, adUnitId);
            }
        }

        if(ad != null){

            if (reusedId != null) {
                // put returns the previous binding. If it equals reusedId, this is a repeat create
                // for the same caller id, and its listeners already exist.
                Integer prevId = instanceIdByInstance.put(finclipInstanceId, reusedId);
                if (reusedId.equals(prevId)) {
                    callback.onSuccess(toJson(Response.SUCCESS));
                    return;
                }
            } else {
                // Registers the new ad with InstanceManager; the result carries its id under
                // "instId".
                JavaSerializeObject res =
                        InstanceManager.getInstance().createInstance(null, ad);

                try {
                    // If reading the id throws, neither map is updated, and the registerAdEvent
                    // calls below then log and add no listener.
                    instanceIdByKey.put(key, res.getInt("instId"));
                    instanceIdByInstance.put(finclipInstanceId, res.getInt("instId"));
                } catch (SerializeException e) {
                    LogUtility.w(TAG, "error:" + e.getMessage());
                }
            }
        }else{
            callback.onFail(toJson(Response.ERROR));
            return;
        }

        // Each event name gets its own listener request, so one native ad can serve several caller
        // ids, each with its own four listeners.
        registerAdEvent("onLoad", activity, callback, finclipInstanceId, adUnitId, type, ad);
        registerAdEvent("onError", activity, callback, finclipInstanceId, adUnitId, type, ad);
        registerAdEvent("onClose", activity, callback, finclipInstanceId, adUnitId, type, ad);
        registerAdEvent("onClick", activity, callback, finclipInstanceId, adUnitId, type, ad);

        callback.onSuccess(toJson(Response.SUCCESS));

    }

    public final AdInstance newInterstitialAd(Activity activity, String adUnitId) {
        return new AdLoader(activity, adUnitId);
    }

    public final AdInstance newRewardedAd(Activity activity, String adUnitId) {
        return new RewardedVideoAdInstance(activity, adUnitId);
    }

    /**
     * Attaches a listener to ad that forwards one event kind to the applet as a custom event named
     * onNativeAdEvent. Its data is the response JSON plus method, adUnitId and instanceId. Nothing
     * happens when finclipInstanceId has no bound id.
     */
    public final void registerAdEvent(final String method, final Activity activity,
                                 final ICallback apiCallback,
                                 final String finclipInstanceId, final String adUnitId,
                                 final String type, AdInstance ad) {

        if(instanceIdByInstance.get(finclipInstanceId) == null) {
            LogUtility.w(TAG, "onLoad error:finclipInstanceId="+finclipInstanceId+",adUnitId="+adUnitId);
            return;
        }

        org.brivirel.bridge.ICallback callback = new org.brivirel.bridge.ICallback() {
            @Override
            public void callback(Response result) {
                // The app id is looked up when the event fires, and the event is dropped if there
                // is none.
                FinAppProcessClient finAppProcessClient = FinAppProcessClient.INSTANCE;
                FinAppInfo finAppInfo = finAppProcessClient.getAppletProcessApiManager().getAppletInfo();
                if (null == finAppInfo || TextUtils.isEmpty(finAppInfo.getAppId())) {
                    LogUtility.e(TAG, "sendCustomEvent fail:" + "fail to get appId");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject data = toJson(result);
                    data.put(KEY_METHOD, method);
                    data.put(KEY_AD_UNIT_ID, adUnitId);
                    data.put(KEY_INSTANCE_ID, finclipInstanceId);
                    jsonObject.put("data", data);
                    jsonObject.put("name", EVENT_NAME);
                    finAppProcessClient.getAppletProcessApiManager().sendCustomEvent(jsonObject.toString());
                } catch (JSONException e) {
                    LogUtility.e(TAG, "sendCustomEvent fail:" + e.getMessage());
                }
            }
        };

        IRequest req = new IRequest() {
            @Override
            public int getInstanceId() {
                // Reads the map on each call, so it returns the current binding rather than the
                // one at registration.
                return instanceIdByInstance.get(finclipInstanceId);
            }

            @Override
            public String getAction() {
                return method;
            }

            @Override
            public String getJsCallback() {
                return finclipInstanceId;
            }

            @Override
            public org.brivirel.bridge.ICallback getCallback() {
                return callback;
            }
        };

        // Each ad class keeps its own listener list; for any other type the method only logs.
        if(TextUtils.equals(TYPE_REWARDED_VIDEO, type)) {
            ((RewardedVideoAdInstance)ad).addListener(req);
        } else if(TextUtils.equals(TYPE_INTERSTITIAL, type)) {
            ((AdLoader)ad).addListener(req);
        }
        else {
            LogUtility.w(TAG, "not support add event of ad "+type);
        }
    }

}
