/*
 * Serves the "system.barcode" bridge feature by opening an external scanner screen for a requested
 * scan type. Only smartScan does work here: it maps scanType to an intent action, then checks in
 * turn that the scanner package is installed, that some activity resolves the intent, and that the
 * provider grants the calling package permission for that type. Each failed check is reported
 * through the request callback, and invokeInner returns SUCCESS unless reading scanType throws.
 */
package org.brivirel.features.nearme.barcode;

import app.core.PackageUtils;
import app.core.v100800.Logger2;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.BarCodeProvider;
import app.core.v100800.CallbackResponses;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;

/**
 * Both actions are declared async; scan also lists the camera permission, while smartScan lists
 * none.
 */
@FeatureExtensionAnnotation(name = "system.barcode", actions = {
        @ActionAnnotation(name = "scan", mode = Extension.Mode.ASYNC,
                permissions = {"android.permission.CAMERA"}),
        @ActionAnnotation(name = "smartScan", mode = Extension.Mode.ASYNC)})
public class Barcode extends FeatureExtension {
    public final BarCodeProvider barCodeProvider = (BarCodeProvider) ServiceRegistry.INSTANCE.getProvider("BarCodeProvider");

    @Override // org.brivirel.bridge.FeatureExtension
    public final String getName() {
        return "system.barcode";
    }

    @Override // org.brivirel.bridge.FeatureExtension
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (action.equals("smartScan")) {
            // Without an activity there is nothing to start an intent from, so the request fails
            // at once with Response.ERROR.
            Context activity = request.getView().getActivity();
            if (activity == null) {
                request.getCallback().callback(Response.ERROR);
            } else {
                // getInt throws JSONException when scanType is absent or not numeric; it is not
                // caught here, so it leaves invokeInner through its throws clause.
                int i = request.getJSONParams().getInt("scanType");
                String str = "";
                // Only values 15 to 22 map to an action; for example scanType 17 selects the
                // code-scanner action, while 14 or 23 leave str empty and get "scanType params
                // error".
                switch (i) {
                    case 15:
                        str = "coloros.intent.action.OBJECT_SCANNER";
                        break;
                    case 16:
                        str = "coloros.intent.action.VIEW_OCR";
                        break;
                    case 17:
                        str = "coloros.intent.action.CODE_SCANNER";
                        break;
                    case 18:
                        str = "coloros.intent.action.FORMULA_SCANNER";
                        break;
                    case 19:
                        str = "coloros.intent.action.HQ_DOC_SCANNER";
                        break;
                    case 20:
                        str = "coloros.intent.action.PAPER_RESTORE_SCANNER";
                        break;
                    case 21:
                        str = "coloros.intent.action.EXCEL_SCANNER";
                        break;
                    case 22:
                        str = "coloros.intent.action.CAMERA_SCANNER";
                        break;
                }
                if (TextUtils.isEmpty(str)) {
                    CallbackResponses.callbackError(Response.CODE_GENERIC_ERROR, "scanType params error", request.getCallback());
                } else if (PackageUtils.getPackageInfo(activity, "com.coloros.ocrscanner", 0) == null) {
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "scanApp not installed"));
                    Logger2.info("Barcode", "not install scanApp");
                } else {
                    // supported stays false if the query returns null, returns an empty list or
                    // throws, so each of these cases reports "scanApp not support scanType".
                    boolean supported = false;
                    try {
                        List<ResolveInfo> listQueryIntentActivities = activity.getPackageManager().queryIntentActivities(new Intent(str), 65536);
                        if (listQueryIntentActivities != null && listQueryIntentActivities.size() > 0) {
                            supported = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!supported) {
                        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "scanApp not support scanType"));
                        Logger2.info("Barcode", "not support scanType");
                    } else {
                        String clientId = request.getHapEngine().getPackage();
                        // Permission is checked per scan type and per calling package, which is
                        // taken from the request's engine.
                        if (this.barCodeProvider.checkPermission(i, clientId)) {
                            Intent intent = new Intent();
                            intent.setAction(str);
                            // On success the scanner screen is started with no extras, and no
                            // callback is sent from this method; it just returns SUCCESS.
                            activity.startActivity(intent);
                        } else {
                            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "has no permission"));
                            Logger2.info("Barcode", "has no permission");
                        }
                    }
                }
            }
        }
        return Response.SUCCESS;
    }
}
