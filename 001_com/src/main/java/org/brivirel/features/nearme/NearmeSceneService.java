/*
 * Bridges scene-awareness queries from a running app to a SceneService provider fetched per
 * instance under SceneServiceProvider. On its first call, invokeInner caches whether the device
 * supports the scene service, and it also fetches the app's scope configuration, retrying that
 * fetch on later calls while it stays empty. The two support-query actions skip the configuration
 * check. Every other action needs a non-empty configuration, and scene status, scene listening and
 * user profile also need device support. Handlers validate the scope against the configuration and
 * allowed lists through SceneServiceHelper, check the package's permission string, then answer.
 * Listeners keep firing the same request's callback for each event until dispose removes them.
 */
package org.brivirel.features.nearme;

import app.core.PermissionCallback;
import app.core.SceneServiceHelper;

import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.sceneservice.SceneService;
import com.oplus.deepthinker.sdk.app.awareness.capability.impl.NearFieldEvent;

import java.util.Arrays;
import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = NearmeSceneService.FEATURE_NAME, actions = {
    @ActionAnnotation(name = NearmeSceneService.ACTION_CHECK_PERMISSIONS, mode = Extension.Mode.SYNC),
    @ActionAnnotation(name = NearmeSceneService.ACTION_REQUEST_PERMISSIONS, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = NearmeSceneService.ACTION_IS_SUPPORT, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = NearmeSceneService.ACTION_GET_USER_PROFILE_INFO, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = NearmeSceneService.ACTION_GET_SCENE_STATUS, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = NearmeSceneService.ACTION_LISTEN_SCENE_STATUS, mode = Extension.Mode.CALLBACK),
    @ActionAnnotation(name = NearmeSceneService.ACTION_LISTEN_NEAR_FIELD_SIMPLE, mode = Extension.Mode.CALLBACK),
    @ActionAnnotation(name = NearmeSceneService.ACTION_LISTEN_NEAR_FIELD_DETAIL, mode = Extension.Mode.CALLBACK),
    @ActionAnnotation(name = NearmeSceneService.ACTION_IS_SUPPORT_NEAR_FIELD, mode = Extension.Mode.ASYNC),
})
public class NearmeSceneService extends FeatureExtension
{

  public static final String TAG = "NearmeSceneService";
  public static final String FEATURE_NAME = "nearme.sceneservice";
  public static final String ACTION_CHECK_PERMISSIONS = "checkPermissions";
  public static final String ACTION_REQUEST_PERMISSIONS = "requestPermissions";
  public static final String ACTION_IS_SUPPORT = "isSupport";
  public static final String ACTION_GET_USER_PROFILE_INFO = "getUserProfileInfo";
  public static final String ACTION_GET_SCENE_STATUS = "getSceneStatus";
  public static final String ACTION_LISTEN_SCENE_STATUS = "listenSceneStatus";
  public static final String ACTION_LISTEN_NEAR_FIELD_SIMPLE = "listenNearFieldForSimple";
  public static final String ACTION_LISTEN_NEAR_FIELD_DETAIL = "listenNearFieldForDetail";
  public static final String ACTION_IS_SUPPORT_NEAR_FIELD = "isSupportNearField";

  public static final String KEY_SCENE_NAME = "sceneName";
  public static final String KEY_SCOPE = "scope";
  public static final String KEY_NEAR_FIELD_TYPE = "nearFieldType";
  public static final String KEY_NEAR_FIELD_NAME = "nearFieldName";
  public static final String KEY_NEAR_FIELD_STATE = "nearFieldState";
  public static final String KEY_NEAR_FIELD_LATITUDE = "nearFieldLatitude";
  public static final String KEY_NEAR_FIELD_LONGITUDE = "nearFieldLongitude";
  public static final String KEY_SCENE_STATUS = "sceneStatus";
  public static final String KEY_SCOPE_STATES = "scopeStates";

  // Scope configuration for the calling package, reused by every checkScope call; while it is
  // empty, the next invokeInner fetches it again.
  public String scopeConfig;
  // Looked up once when the instance is created; every handler and dispose use this one provider.
  public SceneService sceneProvider = ProviderManager.getDefault().getProvider(
      "SceneServiceProvider");
  // Three states: -1 not yet checked, 1 supported, 0 not supported.
  public int supportState = -1;

  @Override
  public Response invokeInner(final Request request)
      throws Exception
  {
    String action = request.getAction();
    if (TextUtils.isEmpty(action)) {
      return Response.NO_ACTION;
    }

    if (supportState == -1) {
      // Computed only once, from the activity of the first request; later requests reuse the
      // cached answer.
      supportState = SceneServiceHelper.isSceneServiceSupported(request.getNativeInterface().getActivity())
          ? 1
          : 0;
    }

    if (TextUtils.isEmpty(scopeConfig)) {
      scopeConfig = sceneProvider.requestConfigure(request.getHapEngine().getPackage());
    }

    // The support queries run before the configuration check, so they still answer when the
    // configuration could not be fetched.
    if (action.equals(ACTION_IS_SUPPORT)) {
      isSupportScope(request);
      return null;
    }

    if (action.equals(ACTION_IS_SUPPORT_NEAR_FIELD)) {
      isSupportNearField(request);
      return null;
    }

    // Without a configuration, scope checks cannot run, so the caller gets code 209 with a retry
    // message.
    if (TextUtils.isEmpty(scopeConfig)) {
      request.getCallback().callback(
          new Response(209,
              "request configure error, please try again"));
      return null;
    }
    switch (action) {
      case ACTION_GET_SCENE_STATUS:
        // An unsupported device gets code 214 "no support" for this action, as it does for scene
        // listening and user profile below.
        if (supportState != 1) {
          request.getCallback().callback(
              new Response(214,
                  "no support"));
          return null;
        }
        getSceneStatus(request);
        break;
      case ACTION_CHECK_PERMISSIONS:
        // The only action returned directly, matching its SYNC registration; the others answer
        // through the callback.
        return checkPermissions(request);
      case ACTION_LISTEN_SCENE_STATUS:
        if (supportState != 1) {
          request.getCallback().callback(
              new Response(214,
                  "no support"));
          return null;
        }
        listenSceneStatus(request);
        break;
      case ACTION_LISTEN_NEAR_FIELD_DETAIL:
        // The near-field actions skip the supportState gate; their handlers ask the provider
        // isSuppoerNearField instead.
        listenNearFieldForDetail(request);
        break;
      case ACTION_GET_USER_PROFILE_INFO:
        if (supportState != 1) {
          request.getCallback().callback(
              new Response(214,
                  "no support"));
          return null;
        }
        getUserProfileInfo(request);
        break;
      case ACTION_REQUEST_PERMISSIONS:
        requestPermissions(request);
        break;
      case ACTION_LISTEN_NEAR_FIELD_SIMPLE:
        listenNearFieldForSimple(request);
        break;
      // Unknown actions return null and never invoke the callback.
      default:
        break;
    }
    return null;
  }

  /**
   * 校验权限
   */
  public Response checkPermissions(final Request request)
      throws JSONException
  {
    JSONObject params = request.getJSONParams();
    // A missing scope makes getString throw out of the action.
    String scope = params.getString(KEY_SCOPE);
    // A null allowed-list checks the scope against the configuration only; a non-null result is
    // the error response to hand back as is.
    Response inValidResponse = SceneServiceHelper.checkScope(scope, scopeConfig, null);
    if (inValidResponse != null) {
      return inValidResponse;
    }
    String packageName = request.getHapEngine().getPackage();
    String permission = sceneProvider.getPermissions(packageName);
    JSONObject json = new JSONObject();
    // sceneStatus holds whatever getScopeStatus derives from the scope and the package's
    // permission string.
    json.put(KEY_SCENE_STATUS, SceneServiceHelper.getScopeStatus(scope, permission));
    return new Response(json);
  }

  @Override
  public void dispose(boolean destroy)
  {
    super.dispose(destroy);
    // Both listener kinds are removed whichever was registered, so no callback fires after the
    // extension is disposed.
    sceneProvider.removeListenSceneStatus();
    sceneProvider.removeListenNearField();
  }

  /**
   * 监听近场事件
   */
  public void listenNearFieldForSimple(final Request request)
      throws JSONException
  {
    // Without an activity this returns silently, and the request's callback is never invoked.
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "listenNearField fail, context is null");
      return;
    }

    if (!sceneProvider.isSuppoerNearField()) {
      request.getCallback().callback(
          new Response(214,
              "no support"));
      return;
    }

    JSONObject params = request.getJSONParams();
    String scope = params.getString(KEY_SCOPE);
    // Only these simple scopes pass checkScope here; detailed scopes use the other listener.
    List<String> scopeList = Arrays.asList("scope.subwaySimple", "scope.attractionsSimple",
        "scope.airportSimple", "scope.railwaySimple", "scope.railwaySimple", "scope.mallSimple");
    Response inValidResponse = SceneServiceHelper.checkScope(scope, scopeConfig, scopeList);
    if (inValidResponse != null) {
      request.getCallback().callback(inValidResponse);
      return;
    }
    // Every event calls onNearFieldSimple with this same request, so one request's callback fires
    // repeatedly.
    sceneProvider.listenNearField(scope, nearFieldEvent -> {
      onNearFieldSimple(request, nearFieldEvent);
    });
  }

  public void listenNearFieldForDetail(final Request request)
      throws JSONException
  {
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "listenNearField fail, context is null");
      return;
    }

    if (!sceneProvider.isSuppoerNearField()) {
      request.getCallback().callback(
          new Response(214,
              "no support"));
      return;
    }

    JSONObject params = request.getJSONParams();
    String scope = params.getString(KEY_SCOPE);
    List<String> scopeList = Arrays.asList("scope.subwayDetail", "scope.attractionsDetail",
        "scope.airportDetail", "scope.railwayDetail", "scope.mallDetail");
    Response inValidResponse = SceneServiceHelper.checkScope(scope, scopeConfig, scopeList);
    if (inValidResponse != null) {
      request.getCallback().callback(inValidResponse);
      return;
    }
    // Unlike the simple variant, detailed scopes also need permission in the package's permission
    // string, otherwise code 213.
    String packageName = request.getHapEngine().getPackage();
    String permission = sceneProvider.getPermissions(packageName);
    if (!SceneServiceHelper.hasPermission(scope, permission)) {
      request.getCallback().callback(
          new Response(213,
              "no permission"));
      return;
    }
    sceneProvider.listenNearField(scope, nearFieldEvent -> {
      onNearFieldDetail(request, nearFieldEvent);
    });
  }

  // Delivers one detailed near-field event; a null event is reported as a registration error
  // instead of data.
  public final void onNearFieldDetail(Request request, NearFieldEvent nearFieldEvent)
  {
    if (nearFieldEvent == null) {
      LogUtility.w(TAG, "nearFieldEvent  null");
      request.getCallback().callback(new Response(
          Response.CODE_GENERIC_ERROR,
          "ListenNearField register error"));
      return;
    }

    try {
      // With detail true the result also carries name, latitude and longitude besides type and
      // state.
      JSONObject result = buildNearFieldJson(true, nearFieldEvent);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("listenNearField").append(": ").append("result=").append(result);
      request.getCallback().callback(new Response(result));
    }
    catch (Exception e) {
      // Any failure while building or sending becomes a generic "unknown error" response.
      LogUtility.e(TAG, "listenNearField " + " fail");
      request.getCallback().callback(
          new Response(Response.CODE_GENERIC_ERROR,
              "unknown error"));
    }
  }

  public final void onNearFieldSimple(Request request, NearFieldEvent nearFieldEvent)
  {
    if (nearFieldEvent == null) {
      LogUtility.w(TAG, "nearFieldEvent  null");
      request.getCallback().callback(new Response(
          Response.CODE_GENERIC_ERROR,
          "ListenNearField register error"));
      return;
    }

    try {
      JSONObject result = buildNearFieldJson(false, nearFieldEvent);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("listenNearField").append(": ").append("result=").append(result);
      request.getCallback().callback(new Response(result));
    }
    catch (Exception e) {
      LogUtility.e(TAG, "listenNearField " + " fail");
      request.getCallback().callback(
          new Response(Response.CODE_GENERIC_ERROR,
              "unknown error"));
    }
  }

  // For example, detail false yields only {nearFieldType, nearFieldState}. If a put throws, the
  // partly built object is still returned.
  public JSONObject buildNearFieldJson(boolean detail, NearFieldEvent nearFieldEvent)
  {
    JSONObject result = new JSONObject();
    try {
      result.put(KEY_NEAR_FIELD_TYPE, nearFieldEvent.getType());
      result.put(KEY_NEAR_FIELD_STATE, nearFieldEvent.getState());

      if (detail) {
        result.put(KEY_NEAR_FIELD_NAME, nearFieldEvent.getName());
        result.put(KEY_NEAR_FIELD_LATITUDE, nearFieldEvent.getLatitude());
        result.put(KEY_NEAR_FIELD_LONGITUDE, nearFieldEvent.getLongitude());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }


  /**
   * 获取场景状态
   */
  public void getSceneStatus(final Request request)
      throws JSONException
  {
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "getSceneStatus fail, context is null");
      return;
    }
    JSONObject params = request.getJSONParams();
    String packageName = request.getHapEngine().getPackage();
    String permission = sceneProvider.getPermissions(packageName);
    // Permission is checked for the fixed scope "scope.sceneStatus", not a scope from the
    // parameters.
    if (!SceneServiceHelper.hasPermission("scope.sceneStatus", permission)) {
      request.getCallback().callback(
          new Response(213,
              "no permission"));
      return;
    }

    // sceneName is required; a missing key throws JSONException out of the method.
    String sceneName = params.getString(KEY_SCENE_NAME);

    boolean status = sceneProvider.getSceneStatus(sceneName);
    LogUtility.w(TAG, "getSceneStatus" + " name=" + sceneName + " sceneStatus=" + status);

    JSONObject json = new JSONObject();
    json.put(KEY_SCENE_STATUS, status);
    request.getCallback().callback(new Response(json));
  }

  /**
   * 获取个人档案信息
   */
  public void getUserProfileInfo(final Request request)
      throws JSONException
  {
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "getUserProfileInfo fail, context is null");
      return;
    }
    JSONObject params = request.getJSONParams();
    String scope = params.getString(KEY_SCOPE);
    List<String>
        scopeList =
        Arrays.asList("scope.home", "scope.company", "scope.travelMode");

    // Only home, company and travelMode scopes are accepted for profile data.
    Response inValidResponse = SceneServiceHelper.checkScope(scope, scopeConfig, scopeList);
    if (inValidResponse != null) {
      request.getCallback().callback(inValidResponse);
      return;
    }
    String packageName = request.getHapEngine().getPackage();
    String permission = sceneProvider.getPermissions(packageName);
    if (!SceneServiceHelper.hasPermission(scope, permission)) {
      request.getCallback().callback(
          new Response(213,
              "no permission"));
      return;
    }

    String userProfileInfo = sceneProvider.getUserProfileInfo(scope);

    JSONObject json;
    // An empty provider answer becomes {}; any other answer must be valid JSON, or the constructor
    // throws out of the method.
    if (TextUtils.isEmpty(userProfileInfo)) {
      json = new JSONObject();
    } else {
      json = new JSONObject(userProfileInfo);
    }
    request.getCallback().callback(new Response(json));
  }

  /**
   * 判断场景服务是否可用
   */
  public void isSupportScope(final Request request)
      throws JSONException
  {
    // Runs before any configuration check and needs no permission; it only reports whether profile
    // fields are filled, not their values.
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "isSupportScope fail, context is null");
      return;
    }
    JSONObject params = request.getJSONParams();
    String scope = params.getString(KEY_SCOPE);
    // All three profile sections are fetched in one call as a space-separated scope string.
    String scopes = "scope.home" + " " + "scope.company" + " " + "scope.travelMode";
    String userProfileInfo = sceneProvider.getUserProfileInfo(scopes);


    JSONObject json = new JSONObject();
    try {
      String mHomeAddress = null;
      String mCompanyAddress = null;
      int mTravelMode = 0;
      // These defaults mean absent: null addresses, travel mode 0 and hours -1. An empty profile
      // therefore reports false for every key asked about.
      int mLeaveHomeHour = -1;
      int mLeaveCompanyHour = -1;
      if (!TextUtils.isEmpty(userProfileInfo)) {
        JSONObject json1;
        json1 = new JSONObject(userProfileInfo);
        // get throws if a section is missing, and that lands in the catch below as "unknown
        // error".
        JSONObject jsonHome = (JSONObject) json1.get("scope.home");
        JSONObject jsonCompany = (JSONObject) json1.get("scope.company");
        JSONObject jsonTravel = (JSONObject) json1.get("scope.travelMode");

        if (jsonHome.has("mHomeAddress")) {
          mHomeAddress = (String) jsonHome.get("mHomeAddress");
        }
        if (jsonCompany.has("mCompanyAddress")) {
          mCompanyAddress = (String) jsonCompany.get("mCompanyAddress");
        }
        // The travel fields are read without has checks, so any missing one fails the whole call.
        mTravelMode = (Integer) jsonTravel.get("mTravelMode");
        mLeaveHomeHour = (Integer) jsonTravel.get("mLeaveHomeHour");
        mLeaveCompanyHour = (Integer) jsonTravel.get("mLeaveCompanyHour");
      }

      // contains is a substring match, so the scope "scope.homeAddress scope.travelMode" yields
      // both keys; keys not named in the scope are left out of the result.
      if (scope.contains("scope.homeAddress")) {
        if (TextUtils.isEmpty(mHomeAddress)) {
          json.put("scope.homeAddress", false);
        } else {
          json.put("scope.homeAddress", true);
        }
      }
      if (scope.contains("scope.companyAddress")) {
        if (TextUtils.isEmpty(mCompanyAddress)) {
          json.put("scope.companyAddress", false);
        } else {
          json.put("scope.companyAddress", true);
        }
      }
      if (scope.contains("scope.levelHomeTime")) {
        if (mLeaveHomeHour == -1) {
          json.put("scope.levelHomeTime", false);
        } else {
          json.put("scope.levelHomeTime", true);
        }
      }
      if (scope.contains("scope.levelCompanyTime")) {
        if (mLeaveCompanyHour == -1) {
          json.put("scope.levelCompanyTime", false);
        } else {
          json.put("scope.levelCompanyTime", true);
        }
      }
      if (scope.contains("scope.travelMode")) {
        if (mTravelMode == 0) {
          json.put("scope.travelMode", false);
        } else {
          json.put("scope.travelMode", true);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      request.getCallback().callback(
          new Response(Response.CODE_GENERIC_ERROR,
              "unknown error"));
      return;
    }
    request.getCallback().callback(new Response(json));
  }

  /**
   * 判断近场感知是否可用
   */
  public void isSupportNearField(final Request request)
      throws JSONException
  {
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "isSupportNearField fail, context is null");
      return;
    }
    boolean status = sceneProvider.isSuppoerNearField();
    JSONObject json = new JSONObject();
    // Answers {"status": true|false} straight from the provider, with no configuration or
    // permission check.
    json.put("status", status);
    request.getCallback().callback(new Response(json));
  }

  /**
   * 监听场景状态
   */
  public void listenSceneStatus(final Request request)
      throws JSONException
  {

    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "pullMiniProgram fail, context is null");
      return;
    }
    String packageName = request.getHapEngine().getPackage();
    String permission = sceneProvider.getPermissions(packageName);

    // Listening requires permission for "scope.sceneStatus"; otherwise the caller gets code 213.
    if (!SceneServiceHelper.hasPermission("scope.sceneStatus", permission)) {
      request.getCallback().callback(
          new Response(213,
              "no permission"));
      return;
    }
    // The listener stays registered until dispose, and each status change fires this request's
    // callback again.
    sceneProvider.listenSceneStatus(new SceneService.SceneStatusListener()
    {
      @Override
      public void onSceneStatus(int status)
      {
        // Events arriving after the activity is gone are dropped without a response.
        if (request.getNativeInterface().getActivity() == null) {
          LogUtility.e(TAG, "Fail to listenSceneStatus, activity is null.");
          return;
        }
        try {
          LogUtility.w(TAG, "listenSceneStatus status=" + status);
          JSONObject json = new JSONObject();
          json.put(KEY_SCENE_STATUS, status);
          // The payload is sent as a JSON string, {"sceneStatus": status}, rather than as a
          // JSONObject.
          request.getCallback().callback(new Response(json.toString()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 申请权限
   */
  public void requestPermissions(final Request request)
      throws JSONException
  {
    if (request.getNativeInterface().getActivity() == null) {
      LogUtility.w(TAG, "getUserProfileInfo fail, context is null");
      return;
    }
    JSONObject params = request.getJSONParams();
    String scope = params.getString(KEY_SCOPE);
    // Only the configuration is checked here; any configured scope may be requested.
    Response inValidResponse = SceneServiceHelper.checkScope(scope, scopeConfig, null);
    if (inValidResponse != null) {
      request.getCallback().callback(inValidResponse);
      return;
    }
    String permission = sceneProvider.getPermissions(request.getHapEngine().getPackage());
    // When permission is already held, the current scope status is returned at once and no prompt
    // is shown.
    if (SceneServiceHelper.hasPermission(scope, permission)) {

      JSONObject json = SceneServiceHelper.getScopeStatus(scope, permission);
      request.getCallback().callback(new Response(json));
      return;
    }


    String sourceName = request.getApplicationContext().getAppInfo().mName;
    String packageName = request.getHapEngine().getPackage();
    // The statistics record 0 before prompting, 2 on cancel and 1 on confirm, all under the same
    // label and scope.
    RuntimeStatisticsHelper.getDefault().recordPermission(
        packageName, "GET_USER_PROFILE", 0, scope);
    sceneProvider.requestPermission(packageName, scope, sourceName, new PermissionCallback()
        {
          @Override
          public void onCancel()
          {
            request.getCallback().callback(Response.CANCEL);
            RuntimeStatisticsHelper.getDefault().recordPermission(packageName,
                "GET_USER_PROFILE", 2, scope);
          }

          @Override
          public void onSure(final String customSettings)
          {
            try {
              JSONObject json = new JSONObject();
              // customSettings must be JSON; if parsing fails, the exception is only printed, yet
              // the finally block still records the confirmation.
              JSONObject jsonState = new JSONObject(customSettings);
              json.put(KEY_SCOPE_STATES, jsonState);
              request.getCallback().callback(new Response(json));
            }
            catch (JSONException e) {
              e.printStackTrace();
            }
            finally {
              RuntimeStatisticsHelper.getDefault().recordPermission(packageName,
                  "GET_USER_PROFILE", 1, scope);
            }
          }

          @Override
          public void onGranted(final String s)
          {
          }
        });
  }

  @Override
  public String getName()
  {
    return FEATURE_NAME;
  }
}
