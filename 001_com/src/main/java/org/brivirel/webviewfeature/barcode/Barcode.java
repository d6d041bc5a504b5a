package org.brivirel.webviewfeature.barcode;

import android.app.Activity;
import android.content.Intent;

import com.syvonix.lib.applet.api.device.ScanCodeApi;
import com.syvonix.lib.applet.modules.barcode.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.barcode for web pages: scanCode {onlyFromCamera, scanType} opens the app's scan screen
 * (the applet SDK's CaptureActivity, through its IntentIntegrator) for the code types asked for
 * (qrCode, barCode, datamatrix, pdf417; QR and bar codes when none is named) and answers
 * {result, scanType, charSet, rawData} as the applet SDK's scanCode does; cancel when the user
 * leaves the screen without a code.
 */
@FeatureSchema(actions = @APISchema(api = Barcode.ACTION_SCAN_CODE,
        objectParam = {@ParamSchema(param = "onlyFromCamera"), @ParamSchema(param = "scanType",
                options = {"qrCode", "barCode", "datamatrix", "pdf417"})},
        successValue = {"result", "scanType", "charSet", "rawData"}))
@WebFeatureExtensionAnnotation(
        name = Barcode.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Barcode.ACTION_SCAN_CODE, mode = Extension.Mode.ASYNC)
        })
public class Barcode extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.barcode";
    public static final String ACTION_SCAN_CODE = "scanCode";
    public static final int REQUEST_CODE_SCAN = getRequestBaseCode();

    @Override
    public Response invokeInner(final Request request) throws Exception {
        if (!ACTION_SCAN_CODE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams() == null ? new JSONObject() : request.getJSONParams();
        JSONArray types = params.optJSONArray("scanType");
        List<String> formats = new ArrayList<>();
        for (int i = 0; types != null && i < types.length(); i++) {
            switch (types.optString(i)) {
                case "qrCode":
                    formats.add("QR_CODE");
                    break;
                case "barCode":
                    formats.addAll(IntentIntegrator.BAR_CODE_TYPES);
                    break;
                case "datamatrix":
                    formats.add("DATA_MATRIX");
                    break;
                case "pdf417":
                    formats.add("PDF_417");
                    break;
                default:
                    break;
            }
        }
        if (formats.isEmpty()) {
            formats.add("QR_CODE");
            formats.addAll(IntentIntegrator.BAR_CODE_TYPES);
        }
        final Activity activity = request.getNativeInterface().getActivity();
        final Intent intent = new IntentIntegrator(activity)
                .setOnlyFromCamera(params.optBoolean("onlyFromCamera", false))
                .setDesiredBarcodeFormats(formats)
                .createScanIntent(request.getApplicationContext().getPackage());
        request.getNativeInterface().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE_SCAN) {
                    return;
                }
                request.getNativeInterface().removeLifecycleListener(this);
                if (resultCode != Activity.RESULT_OK || data == null) {
                    request.getCallback().callback(Response.CANCEL);
                    return;
                }
                request.getCallback().callback(new Response(ScanCodeApi.buildResult(
                        data.getStringExtra("result"), data.getStringExtra("scanType"), null, null)));
            }
        });
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, REQUEST_CODE_SCAN));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
