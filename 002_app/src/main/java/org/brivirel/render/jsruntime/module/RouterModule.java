/*
 * Handles the "system.router" module's "push" action and returns NO_ACTION for any other action. A
 * push builds a HybridRequest from the call's uri, params, extend and display fields, then adds
 * view-based extra params looked up in the RootView's document. It hands the request to
 * BridgeActions.push and returns the result's code and message. A non-zero code is also logged and
 * reported through ResponseHelper's store. init must run before invokeInner, because contextRef
 * and runtime are only set there; a push before init would dereference a null contextRef.
 */
package org.brivirel.render.jsruntime.module;

import engine.core.common.v100800.DocumentNode;
import engine.core.common.v100800.Component;
import app.instant.engine.v100800.RenderDocument;
import app.core.v100800.Logger2;
import app.core.v100800.CardStore;
import app.core.v100800.ResponseHelper;
import org.brivirel.render.jsruntime.serialize.SerializeArray;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import app.core.v100800.PromptResult;
import app.core.v100800.ConfigUtils2;
import app.core.v100800.BridgeActions;
import app.core.v100800.BaseWidget;
import app.core.v100800.PageManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nearme.instant.card.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.model.AppInfo;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.serialize.SerializeException;

public class RouterModule extends ModuleExtension {

    /**
     * Set in init. Supplies the app package and the current page, and is passed to
     * BridgeActions.push.
     */
    public PageManager runtime;
    /**
     * Holds the root view's context weakly. Once the referent is cleared, every push returns
     * Response.ERROR.
     */
    public WeakReference contextRef = null;

    @Override
    public final String getName() {
        return "system.router";
    }

    @Override
    public final void init(RootView rootView, PageManager runtime2, AppInfo appInfo) {
        // The context comes from the RootView given at init, not from each request's view.
        contextRef = new WeakReference<>(rootView.getContext());
        this.runtime = runtime2;
    }

    @Override
    public final Response invokeInner(Request request) throws SerializeException {
        // Only "push" is handled. Because equals is called on the literal, a null action also
        // falls through to NO_ACTION rather than throwing.
        String action = request.getAction();
        SerializeObject params = request.getSerializeParams();
        if ("push".equals(action)) {
            // This check runs before any params are read, so a cleared context gives ERROR even
            // when the params are malformed.
            Context context = (Context) contextRef.get();
            if (context == null) {
                return Response.ERROR;
            }
            HybridRequest.Builder builder = new HybridRequest.Builder();
            // The target package is always the running app's own package, taken from
            // runtime.appInfo.
            builder.pkg(runtime.appInfo.getPackage());
            builder.uri(params.optString("uri"));
            SerializeObject paramsMap = params.optSerializeObject("params");
            if (paramsMap != null) {
                HashMap hashMap = new HashMap();
                // Every value in params, extend and display is read with getString. A
                // SerializeException leaves invokeInner before the push happens.
                for (String key : paramsMap.keySet()) {
                    hashMap.put(key, paramsMap.getString(key));
                }
                builder.params(hashMap);
            }
            // Extend values are copied into a Bundle as strings, while params and display go into
            // HashMaps.
            SerializeObject extend = params.optSerializeObject("extend");
            if (extend != null) {
                Bundle bundle = new Bundle();
                for (String key2 : extend.keySet()) {
                    bundle.putString(key2, extend.getString(key2));
                }
                builder.extend(bundle);
            }
            SerializeObject display = params.optSerializeObject("display");
            if (display != null) {
                HashMap hashMap2 = new HashMap();
                for (String key3 : display.keySet()) {
                    hashMap2.put(key3, display.getString(key3));
                }
                builder.display(hashMap2);
            }
            HybridRequest build = builder.build();
            // The originating Request travels with the HybridRequest during the push and is
            // detached again after it.
            build.setRequest(request);
            HybridView view = request.getView();
            // Attach referenced views and view infos from the params as extra params
            extraParams:
            {
                // Params are read a second time here. A failure at this point only skips the
                // extras and the push still goes ahead, unlike the earlier read, which propagates
                // out of invokeInner.
                SerializeObject serializeParams;
                try {
                    serializeParams = request.getSerializeParams();
                } catch (SerializeException e) {
                    e.printStackTrace();
                    break extraParams;
                }
                SerializeObject serialParams = serializeParams.optSerializeObject("params");
                // Extras need a RootView, because node lookups go through its RenderDocument. For
                // any other view type, the push carries no extras.
                if (serialParams != null && (view instanceof RootView)) {
                    // Each optional key is read only when has returns true for it. The
                    // same check guards every extra key below.
                    if (serialParams.has("__ref_id__")) {
                        // For example, __ref_id__ 5 looks up node 5. If that node's component is a
                        // BaseWidget, its hostView becomes __view__. A missing document or node,
                        // or a non-widget component, adds nothing.
                        int refId = serialParams.optInt("__ref_id__");
                        Logger2.d("RouterModule", "ref:" + refId);
                        RenderDocument doc = ((RootView) view).getDocument();
                        if (doc != null) {
                            DocumentNode node = doc.getNodeByRef(refId);
                            if (node != null) {
                                Component tyNode = node.component;
                                if (tyNode instanceof BaseWidget) {
                                    View view2 = ((BaseWidget) tyNode).hostView;
                                    build.putExtraParam("__view__", view2);
                                    // When the host view carries a custom_tag, both the tag and
                                    // its resource id are passed on so the receiver can read the
                                    // same tag key.
                                    Object tag = view2.getTag(R.id.custom_tag);
                                    if (tag != null) {
                                        // The parent view and its component_tag are used only for
                                        // the log line and do not change the params.
                                        View viewParent = (View) view2.getParent();
                                        if (viewParent == null) {
                                            Logger2.d("RouterModule", "tag:" + tag);
                                        } else {
                                            Object extra = viewParent.getTag(R.id.component_tag);
                                            if (extra instanceof BaseWidget) {
                                                BaseWidget activityViewNode = (BaseWidget) extra;
                                                Logger2.d("RouterModule", "tag:" + tag + " parent:" + viewParent.getAlpha() + ",ref:" + activityViewNode.ref + " ca:" + activityViewNode.cornerAlpha + " car:" + activityViewNode.cornerAlphaRadius);
                                            }
                                        }
                                        build.putExtraParam("__tag__", tag);
                                        build.putExtraParam("__tag_key__", R.id.custom_tag);
                                    }
                                }
                            }
                        }
                    }
                    if (serialParams.has("__round_corner__")) {
                        String roundCorner = serialParams.optString("__round_corner__");
                        // The corner value is parsed against the view's viewport ruler, with 0.0f
                        // as the fallback passed to parseDimension.
                        build.putExtraParam("__round_corner__", ConfigUtils2.parseDimension(view.getViewPortRuler(), roundCorner, 0.0f));
                    }
                    if (serialParams.has("__view_info__")) {
                        SerializeArray viewInfoArray = serialParams.optSerializeArray("__view_info__");
                        if (viewInfoArray == null) {
                            Logger2.d("RouterModule", "viewInfos is null");
                        } else {
                            // Results are keyed by __view_key__. Two entries with the same key
                            // leave only the later one, since HashMap.put overwrites.
                            HashMap hashMap3 = new HashMap();
                            for (int i = 0; i < viewInfoArray.length(); i++) {
                                SerializeObject viewInfo;
                                try {
                                    viewInfo = viewInfoArray.getSerializeObject(i);
                                } catch (SerializeException ex) {
                                    viewInfo = null;
                                }
                                // A bad entry is logged and skipped, and the loop moves on to the
                                // next one. An entry is kept only when has returns true
                                // for __view_key__.
                                if (viewInfo == null) {
                                    Logger2.d("RouterModule", "viewInfo is null");
                                } else if (!viewInfo.has("__view_key__")) {
                                    Logger2.d("RouterModule", "view_key is null");
                                } else {
                                    String view_key = viewInfo.optString("__view_key__");
                                    // Each kept entry gets its own map. It stays empty when the
                                    // entry has neither a resolvable __ref_id__ nor __extra__.
                                    HashMap viewInfoMap = new HashMap();
                                    if (viewInfo.has("__ref_id__")) {
                                        int refId2 = viewInfo.optInt("__ref_id__");
                                        Logger2.d("RouterModule", "ref: " + refId2);
                                        // This repeats the top-level ref lookup for each entry,
                                        // but without the parent-view logging.
                                        RenderDocument doc = ((RootView) view).getDocument();
                                        if (doc != null) {
                                            DocumentNode node = doc.getNodeByRef(refId2);
                                            if (node != null) {
                                                Component tyNode = node.component;
                                                if (tyNode instanceof BaseWidget) {
                                                    View view2 = ((BaseWidget) tyNode).hostView;
                                                    viewInfoMap.put("__view__", view2);
                                                    Object tag = view2.getTag(R.id.custom_tag);
                                                    if (tag != null) {
                                                        Logger2.d("RouterModule", "tag : " + tag);
                                                        viewInfoMap.put("__tag__", tag);
                                                        viewInfoMap.put("__tag_key__", R.id.custom_tag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (viewInfo.has("__extra__")) {
                                        viewInfoMap.put("__extra__", viewInfo.optString("__extra__"));
                                    }
                                    hashMap3.put(view_key, viewInfoMap);
                                }
                            }
                            // The map is attached even when it is empty, for example when the
                            // array has no entries or every entry was skipped.
                            build.putExtraParam("__view_info__", hashMap3);
                        }
                    }
                }
            }
            // Code 0 is treated as success. Any other code triggers the failure logging and
            // reporting below, and is still returned to the caller.
            PromptResult e = BridgeActions.push(context, runtime, build);
            String str = e.message;
            int i2 = e.code;
            if (i2 != 0) {
                PageManager pageRouter = runtime;
                String appPkg = pageRouter.appInfo.getPackage();
                // pkgPath is null when there is no current page. It is then concatenated as "null"
                // in the log and passed as null to the report.
                String pkgPath = pageRouter.getCurrentPage() == null ? null : runtime.getCurrentPage().getPath();
                // Both ids stay empty strings unless the request's view is a RootView.
                String clickId = "";
                String exposeId = "";
                HybridView view3 = request.getView();
                if (view3 instanceof RootView) {
                    RootView rootView = (RootView) view3;
                    clickId = rootView.getClickId();
                    exposeId = rootView.getExposeId();
                }
                Logger2.log("RouterModule", "routerFail: " + appPkg + pkgPath + ", uri = " + build.getUri() + ", message = " + str);
                ResponseHelper helper = ResponseHelper.getInstance();
                String uri = build.getUri();
                // Reporting happens only when the helper has a store, which is cast to CardStore.
                // Otherwise the failure is only logged.
                if (helper.store != null) {
                    HashMap failInfo = new HashMap<>();
                    // indexOf finds the first '?'. For "/detail?id=3&x=1" it returns 7, so
                    // "/detail" is reported.
                    int indexOf = uri.indexOf("?");
                    // Report the uri without its query string
                    failInfo.put("uri", indexOf != -1 ? uri.substring(0, indexOf) : uri);
                    failInfo.put("exposeId", exposeId);
                    failInfo.put("clickId", clickId);
                    // The numeric result code is stored as a string, like every other value in
                    // failInfo.
                    failInfo.put("code", String.valueOf(i2));
                    failInfo.put("message", str);
                    ((CardStore) helper.store).reportEventWithCategory(appPkg, pkgPath, "app", "routerFail", failInfo);
                }
            }
            // This clears the Request set before the push, so the built request no longer refers
            // to it once the call returns.
            build.setRequest(null);
            // Success and failure both return the push's own code and message.
            return new Response(i2, str);
        }
        return Response.NO_ACTION;
    }
}
