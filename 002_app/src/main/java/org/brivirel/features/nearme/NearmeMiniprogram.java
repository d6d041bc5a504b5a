/*
 * Serves pullMiniProgram by checking that a specific external package is installed and then
 * handing the request to a provider looked up from ServiceRegistry when the extension is built.
 * Before that hand-off it gathers the user id and path from the parameters and the host package
 * name. Page path and expose and click ids come from the root view when they are available. These
 * values may first be reported to a card store, if one is set, and are always passed to the
 * provider in an EventPayload. dispose closes the provider. invokeInner returns null on every
 * path, so any answer to the page comes through the callback or from the provider.
 */
package org.brivirel.features.nearme;

import app.core.v100800.CardStore;
import app.core.v100800.CloseableListener;
import app.core.v100800.EventPayload;
import app.core.v100800.Logger2;
import app.core.v100800.ResponseHelper;
import app.core.v100800.ServiceRegistry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.render.RootView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nearme.miniprogram module
 */
public class NearmeMiniprogram extends FeatureExtension {

    private static final String TAG = "NearmeMiniprogram";

    /**
     * Resolved once per instance; it may be null, and every use checks for that.
     */
    public final CloseableListener wxProvider =
            (CloseableListener) ServiceRegistry.INSTANCE.getService("WXMiniProgramProvider");

    @Override
    public final void dispose(boolean executePendingWrites) {
        super.dispose(executePendingWrites);

        if (wxProvider != null) {
            wxProvider.onClose();
        }
    }

    @Override
    public final String getName() {
        return "nearme.miniprogram";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case "pullMiniProgram": {
                Context context = request.getView().getActivity();
                // Without an activity the package manager cannot be queried, so the call ends
                // after a debug log and no callback is made.
                if (context == null) {
                    Logger2.debug(TAG, "pullMiniProgram fail, context is null");
                    return null;
                }
                PackageInfo wxInfo = null;
                try {
                    // NameNotFoundException leaves wxInfo null, which routes the request to the
                    // 203 failure response below.
                    wxInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }
                if (wxInfo != null && wxProvider != null) {
                    JSONObject params = request.getJSONParams();
                    // getString throws JSONException when userId or path is missing, and that
                    // exception leaves invokeInner before anything is reported.
                    String userId = params.getString("userId");
                    String miniProgramPath = params.getString("path");
                    String appId = request.getHapEngine().packageName;

                    String pagePath = null;
                    String exposeId = null;
                    String clickId = null;
                    try {
                        // Any failure here, such as a view that is not a RootView or a missing
                        // current page, is logged. The affected page path and ids then stay null
                        // and are passed on as null.
                        RootView rootView = (RootView)request.getView();
                        pagePath = rootView.getCurrentPage().info.getPath();
                        exposeId = rootView.getExposeId();
                        clickId = rootView.getClickId();
                    } catch (Exception e) {
                        Logger2.warn(TAG, e.getMessage());
                    }

                    ResponseHelper response = ResponseHelper.getInstance();
                    // The event is reported and echoed to the card store only when one is set; the
                    // provider below is notified either way.
                    if (response.cardStore != null) {
                        HashMap<String, Object> privateData = new HashMap<>();
                        privateData.put("userId", userId);
                        privateData.put("miniProgramPath", miniProgramPath);
                        privateData.put("exposeId", exposeId);
                        privateData.put("clickId", clickId);

                        ((CardStore) response.cardStore).reportEventWithPrivateData(appId, pagePath, "card", "pullMiniProgram", privateData);
                        ((CardStore) response.cardStore).callbackEvent(appId, pagePath, privateData, "pullMiniProgram");
                    }

                    EventPayload eventPayload = new EventPayload(request,appId, pagePath,  userId, miniProgramPath, exposeId, clickId);
                    wxProvider.onEvent(userId, miniProgramPath, eventPayload);
                } else {
                    Response fail = new Response(203, "wx not avaliable.");
                    request.getCallback().callback(fail);
                }
                break;
            }
        }
        return null;
    }
}
