/*
 * Answers scene, profile and near-field queries from a hybrid page by delegating to a
 * SceneProvider taken from ServiceRegistry at construction. "isSupport" and "isSupportNearField"
 * run without configuration. Every other action first needs serviceConfig, which is resolved from
 * the provider for the engine's package and cached; without it the caller gets code 209. Most
 * actions answer through the request callback and return null, while "checkPermissions", the
 * missing-config case and an empty action return a Response. Scope checks pair
 * PermissionChecker.validate against serviceConfig with hasPermission against the scopes the
 * provider reports as granted.
 */
package org.brivirel.features.nearme.sceneservice;

import app.core.v100800.CallbackResponses;
import app.core.v100800.EngineManager;
import app.core.v100800.Logger2;
import app.core.v100800.NearFieldListener;
import app.core.v100800.PermissionChecker;
import app.core.v100800.SceneProvider;
import app.core.v100800.SceneStatusListener;
import app.core.v100800.ServiceRegistry;

import android.text.TextUtils;

import com.heytap.httpdns.webkit.extension.api.ScopeRequestCallback;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.RootView;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeSceneService extends FeatureExtension {
    public final ConcurrentHashMap sceneCache = new ConcurrentHashMap<>();
    public final SceneProvider sceneProvider;

    /**
     * Empty until an action outside the two support checks resolves it. An empty result from
     * resolveConfig is not cached, so the next such call asks the provider again.
     */
    public String serviceConfig;

    /**
     * The provider is looked up under "SceneServiceProvider" and cast. A registry entry of another
     * type fails construction.
     */
    public NearmeSceneService() {
        this.sceneProvider = (SceneProvider)
                ServiceRegistry.instance.getService("SceneServiceProvider");
    }

    @Override
    public final String getName() {
        return "nearme.sceneservice";
    }

    @Override
    public final void dispose(boolean z) {
        // Runs the base dispose, then pauses and releases the provider and empties sceneCache. The
        // flag z is only passed through.
        super.dispose(z);
        SceneProvider sceneProvider = this.sceneProvider;
        sceneProvider.pause();
        sceneProvider.release();
        this.sceneCache.clear();
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        Response respondError = null;
        Response permissionError;
        String action = request.getAction();

        if (TextUtils.isEmpty(action)) {
            // A null or empty action is rejected here, before any provider call.
            return Response.NO_ACTION;
        }

        if (action.equals("isSupport")) {
            // With no activity this branch only logs. The method returns null and the callback
            // never fires.
            if (request.getView().getActivity() == null) {
                Logger2.warn("NearmeSceneService", "isSupportScope fail, context is null");
            } else {
                JSONObject params = request.getJSONParams();
                String scope = params.getString("scope");

                // All three profile scopes are fetched in one space-separated request. The answer
                // only says whether each requested item has a value, never the value itself.
                String profileInfo = this.sceneProvider.getProfileInfo(
                        "scope.home scope.company scope.travelMode");

                JSONObject result = new JSONObject();
                // Any parse or cast failure lands in the catch, which answers with an error.
                try {
                    String homeAddress = null;
                    int travelMode = 0;
                    String companyAddress = null;
                    int leaveHomeHour = -1;
                    int leaveCompanyHour = -1;

                    // With an empty profile the defaults stay in place: null addresses, travelMode
                    // 0 and both hours -1. Every requested key then reports false.
                    if (!TextUtils.isEmpty(profileInfo)) {
                        JSONObject profile = new JSONObject(profileInfo);
                        // All three scope objects must be present and be JSON objects. Otherwise
                        // get or the cast throws, and the catch answers with an error.
                        JSONObject homeScope = (JSONObject) profile.get("scope.home");
                        JSONObject companyScope = (JSONObject) profile.get("scope.company");
                        JSONObject travelScope = (JSONObject) profile.get("scope.travelMode");
                        if (homeScope.has("mHomeAddress")) {
                            homeAddress = (String) homeScope.get("mHomeAddress");
                        }
                        if (companyScope.has("mCompanyAddress")) {
                            companyAddress = (String) companyScope.get("mCompanyAddress");
                        }
                        // The three travel fields are read without has() checks. If one is
                        // missing, get throws, and the callback gets an error.
                        travelMode = ((Integer) travelScope.get("mTravelMode")).intValue();
                        leaveHomeHour = ((Integer) travelScope.get("mLeaveHomeHour")).intValue();
                        leaveCompanyHour = ((Integer) travelScope.get("mLeaveCompanyHour")).intValue();
                    }

                    // Requested items are found by substring search in scope. For example,
                    // "scope.homeAddress scope.travelMode" with a home address and travelMode 2
                    // yields {"scope.homeAddress":true,"scope.travelMode":true}.
                    if (scope.contains("scope.homeAddress")) {
                        if (TextUtils.isEmpty(homeAddress)) {
                            result.put("scope.homeAddress", false);
                        } else {
                            result.put("scope.homeAddress", true);
                        }
                    }

                    if (scope.contains("scope.companyAddress")) {
                        if (TextUtils.isEmpty(companyAddress)) {
                            result.put("scope.companyAddress", false);
                        } else {
                            result.put("scope.companyAddress", true);
                        }
                    }


                    if (scope.contains("scope.levelHomeTime")) {

                        // -1 marks an unset hour, so a leave-home hour of 0 still counts as set
                        // and reports true.
                        if (leaveHomeHour == -1) {
                            result.put("scope.levelHomeTime", false);
                        } else {
                            result.put("scope.levelHomeTime", true);
                        }
                    }

                    if (scope.contains("scope.levelCompanyTime")) {
                        if (leaveCompanyHour == -1) {
                            result.put("scope.levelCompanyTime", false);
                        } else {
                            result.put("scope.levelCompanyTime", true);
                        }
                    }


                    if (scope.contains("scope.travelMode")) {
                        // A travelMode of 0 is treated as not set.
                        if (travelMode == 0) {
                            result.put("scope.travelMode", false);
                        } else {
                            result.put("scope.travelMode", true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the page receives only the generic error, with no partial
                    // result.
                    CallbackResponses.respondError(Response.CODE_GENERIC_ERROR, "unknown error", request.getCallback());
                    return null;
                }
                // The result is an empty object when scope names none of the five recognised
                // items.
                CallbackResponses.respondJson(result, request.getCallback());
            }

            return null;
        } else if (action.equals("isSupportNearField")) {
            if (request.getView().getActivity() == null) {
                Logger2.warn("NearmeSceneService", "isSupportNearField fail, context is null");
            } else {
                // The near-field support check needs an activity but no configuration or granted
                // scope.
                boolean isNearFieldSupported = this.sceneProvider.isNearFieldSupported();
                JSONObject result = new JSONObject();
                result.put("status", isNearFieldSupported);
                CallbackResponses.respondJson(result, request.getCallback());
            }
            return null;
        } else {
            if (TextUtils.isEmpty(this.serviceConfig)) {
                this.serviceConfig = this.sceneProvider.resolveConfig(
                        request.getHapEngine().packageName);
            }

            if (TextUtils.isEmpty(this.serviceConfig)) {
                // The same response goes both to the callback and back to the caller through the
                // final return.
                respondError = new Response(209, "request configure error, please try again");
                request.getCallback().callback(respondError);
            } else {
                switch (action) {
                    case "getSceneStatus":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "getSceneStatus fail, context is null");
                        } else {
                            JSONObject params = request.getJSONParams();
                            // Only the scopes the provider lists as granted for this package are
                            // checked here, and a denial answers with code 213.
                            if (!PermissionChecker.hasPermission(params.getString("scope"), this.sceneProvider.getGrantedScopes(request.getHapEngine().packageName))) {
                                CallbackResponses.respondError(213, "no permission", request.getCallback());
                                return null;
                            }

                            String sceneName = params.getString("sceneName");
                            boolean sceneStatus = this.sceneProvider.isSceneActive(sceneName);
                            Logger2.warn("NearmeSceneService", "getSceneStatus name=" + sceneName + " sceneStatus=" + sceneStatus);
                            JSONObject result = new JSONObject();
                            result.put("sceneStatus", sceneStatus);
                            CallbackResponses.respondJson(result, request.getCallback());
                        }
                        return null;
                    case "checkPermissions":

                        String checkedScope = request.getJSONParams().getString("scope");
                        // validate returns null when the scope is acceptable and an error Response
                        // otherwise. Here it gets no scope list, unlike the near-field actions,
                        // which pass their fixed lists. Either way the outcome is returned
                        // directly, not sent to the callback.
                        respondError = PermissionChecker.validate(checkedScope, this.serviceConfig, null);
                        if (respondError == null) {
                            String grantedScopes = this.sceneProvider.getGrantedScopes(request.getHapEngine().packageName);

                            JSONObject result = new JSONObject();
                            result.put("sceneStatus", PermissionChecker.buildPermissionResult(checkedScope, grantedScopes));
                            respondError = new Response(result);
                        }

                        break;
                    case "listenSceneStatus":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "pullMiniProgram fail, context is null");
                        } else {
                            // Status changes are delivered later through the listener, which wraps
                            // this request. Nothing is answered now.
                            this.sceneProvider.registerSceneListener(new SceneStatusListener(request));
                        }
                        return null;
                    case "listenNearFieldForSimple":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "listenNearField fail, context is null");
                        } else if (!this.sceneProvider.isNearFieldSupported()) {
                            // Code 214 is sent when the provider reports no near-field support.
                            CallbackResponses.respondError(214, "no support", request.getCallback());
                        } else {
                            String simpleScope = request.getJSONParams().getString("scope");

                            String[] simpleScopes = {
                                    "scope.subwaySimple",
                                    "scope.attractionsSimple",
                                    "scope.airportSimple",
                                    "scope.railwaySimple",
                                    "scope.mallSimple"
                            };

                            // The scope must pass validate against this fixed list of five simple
                            // scopes. Unlike the detail variant, no granted-scope check follows
                            // before listening in mode 0.
                            permissionError = PermissionChecker.validate(simpleScope, this.serviceConfig, Arrays.asList(simpleScopes));
                            if (permissionError != null) {
                                request.getCallback().callback(permissionError);
                            } else {
                                this.sceneProvider.listenScene(simpleScope, new NearFieldListener(request, 0));
                            }
                        }
                        return null;
                    case "requestPermissions":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "getUserProfileInfo fail, context is null");
                        } else {
                            String requestedScope = request.getJSONParams().getString("scope");

                            permissionError = PermissionChecker.validate(requestedScope, this.serviceConfig, null);
                            if (permissionError != null) {
                                request.getCallback().callback(permissionError);
                            } else {
                                String grantedScopes = this.sceneProvider.getGrantedScopes(
                                        request.getHapEngine().packageName);

                                String appName = request.getApplicationContext().getAppInfo().getName();
                                String packageName = request.getHapEngine().packageName;

                                HybridView view = request.getView();
                                // Stays empty unless the view is a RootView, whose current page
                                // supplies the path for the reports below.
                                String pagePath = "";

                                if (view instanceof RootView) {
                                    pagePath = ((RootView) view).getCurrentPage().pageData.getPath();
                                }

                                // Already granted: answer directly without asking the user
                                if (PermissionChecker.hasPermission(requestedScope, grantedScopes)) {
                                    JSONObject result = PermissionChecker.buildPermissionResult(requestedScope, grantedScopes);
                                    request.getCallback().callback(new Response(result));

                                    EngineManager.getInstance().report(packageName, 3, pagePath, requestedScope);
                                    return null;
                                }

                                // Otherwise a report with code 0 is filed before asking the
                                // provider. The ScopeRequestCallback keeps this service, the
                                // request, package, path and scope for when the provider answers.
                                EngineManager.getInstance().report(packageName, 0, pagePath, requestedScope);
                                this.sceneProvider.requestScope(packageName, requestedScope, appName, new ScopeRequestCallback(this, request, packageName, pagePath, requestedScope));
                            }
                        }
                        return null;
                    case "getUserProfileInfo":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "getUserProfileInfo fail, context is null");
                        } else {
                            String profileScope = request.getJSONParams().getString("scope");

                            permissionError = PermissionChecker.validate(profileScope, this.serviceConfig, null);
                            if (permissionError != null) {
                                request.getCallback().callback(permissionError);
                            } else {
                                // Profile data needs both a valid scope and a granted one; a
                                // missing grant answers with code 213.
                                if (!PermissionChecker.hasPermission(profileScope, this.sceneProvider.getGrantedScopes(request.getHapEngine().packageName))) {
                                    CallbackResponses.respondError(213, "no permission", request.getCallback());
                                } else {
                                    String profileInfo = this.sceneProvider.getProfileInfo(profileScope);

                                    // An empty profile yields {}. A profile that is not valid JSON
                                    // throws JSONException out of invokeInner instead of answering
                                    // the callback.
                                    JSONObject result = TextUtils.isEmpty(profileInfo) ?
                                            new JSONObject() : new JSONObject(profileInfo);
                                    CallbackResponses.respondJson(result, request.getCallback());
                                }
                            }
                        }
                        return null;
                    case "listenNearFieldForDetail":
                        if (request.getView().getActivity() == null) {
                            Logger2.warn("NearmeSceneService", "listenNearField fail, context is null");
                        } else if (!this.sceneProvider.isNearFieldSupported()) {
                            CallbackResponses.respondError(214, "no support", request.getCallback());
                        } else {
                            String detailScope = request.getJSONParams().getString("scope");

                            String[] detailScopes = {
                                    "scope.subwayDetail",
                                    "scope.attractionsDetail",
                                    "scope.airportDetail",
                                    "scope.railwayDetail",
                                    "scope.mallDetail"
                            };

                            permissionError = PermissionChecker.validate(detailScope, this.serviceConfig, Arrays.asList(detailScopes));
                            if (permissionError != null) {
                                request.getCallback().callback(permissionError);
                            } else {
                                // The detail variant adds a granted-scope check after validate,
                                // then listens in mode 1.
                                if (!PermissionChecker.hasPermission(detailScope, this.sceneProvider.getGrantedScopes(request.getHapEngine().packageName))) {
                                    CallbackResponses.respondError(213, "no permission", request.getCallback());
                                } else {
                                    SceneProvider provider = this.sceneProvider;
                                    NearFieldListener listener = new NearFieldListener(request, 1);

                                    provider.listenScene(detailScope, listener);
                                }
                            }
                        }
                        return null;
                    default:
                        // An unrecognised action with a configuration present leaves respondError
                        // null. The method returns null and sends no callback.
                        break;
                }
            }
        }
        // Reached by "checkPermissions", by the missing-configuration case and by unknown actions.
        // Every other branch has already returned null.
        return respondError;
    }
}
