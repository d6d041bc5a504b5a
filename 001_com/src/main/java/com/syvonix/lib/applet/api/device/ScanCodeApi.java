/*
 * Implements "scanCode" as a chain of gates. The applet scope "scope.camera" is requested first,
 * then the Android CAMERA permission, and only then a barcode scan intent is launched with request
 * code 32. onActivityResult receives the scan and builds a JSON result through buildResult. When
 * the scanned text is an http or https URL, it is also passed to a lazily created
 * FinAppletInfoDecryptor. If the URL resolves to this same applet, the start path and query are
 * returned as "path". The decryptor is kept between scans and released in onDestroy.
 */
package com.syvonix.lib.applet.api.device;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.model.StartAppletDecryptInfo;
import com.syvonix.lib.applet.model.StartParams;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest;
import com.syvonix.lib.applet.modules.barcode.zxing.integration.android.IntentIntegrator;
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.modules.permission.PermissionKt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeApi extends BaseApi {

    private final Host host;
    /**
     * Created on the first URL result, reused for later scans, and released in onDestroy.
     */
    private FinAppletInfoDecryptor decryptor;

    public ScanCodeApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public void invoke(final String apiName, JSONObject data, final ICallback callback) {
        final String appId = host.getAppId();
        // The scope manager below is keyed by appId, so without one the call fails at once with no
        // message.
        if (TextUtils.isEmpty(appId)) {
            callback.onFail();
            return;
        }

        // requestCameraAndScan treats a null list the same as a list with no known names and falls
        // back to the default formats.
        final boolean onlyFromCamera = data.optBoolean("onlyFromCamera", false);
        final List<String> scanTypes = ExtJsonChecker.toList(data.optJSONArray("scanType"));
        ScopeRequest scopeRequest = new ScopeRequest();
        scopeRequest.addScope("scope.camera");
        final AppletScopeManager scopeManager = new AppletScopeManager(getContext(), appId);
        // The system permission is only asked for after the applet-level scope is granted; a
        // refused scope records "scope.camera" as false and reports authDeny.
        scopeManager.requestScope(host, scopeRequest, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean result) {
                if (result) {
                    startScan(ScanCodeApi.this, apiName, onlyFromCamera, scanTypes, scopeManager, callback);
                } else {
                    scopeManager.authResultCallback("scope.camera", false);
                    CallbackHandlerKt.authDeny(callback, apiName);
                }
                return null;
            }
        });
    }

    /**
     * Static bridge that lets the anonymous scope callback call the private requestCameraAndScan.
     */
    public static void startScan(ScanCodeApi module, String apiName, boolean onlyFromCamera, List scanTypes,
                                 AppletScopeManager scopeManager, ICallback callback) {
        module.requestCameraAndScan(apiName, onlyFromCamera, scanTypes, scopeManager, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, final ICallback callback) {
        // 32 is the request code that requestCameraAndScan passes to startActivityForResult;
        // results with other codes return without touching the callback.
        if (requestCode != 32) {
            return;
        }

        // Any non-OK result, including the user backing out of the scanner, is reported as a
        // cancel rather than an error.
        if (resultCode != Activity.RESULT_OK) {
            CallbackHandlerKt.cancelAsFail(callback);
            return;
        }

        if (data == null) {
            callback.onFail();
            return;
        }

        final String result = data.getStringExtra("result");
        String scanType = data.getStringExtra("scanType");
        if (result != null && URLUtil.isNetworkUrl(result)) {
            FinAppConfig config = host.getFinAppConfig();
            if (decryptor == null) {
                decryptor = new FinAppletInfoDecryptor(config);
            }
            final String finalScanType = scanType;
            decryptor.decrypt(getContext(), config, result, new FinSimpleCallback<StartAppletDecryptInfo>() {

                @Override
                public void onSuccess(StartAppletDecryptInfo info) {
                    JSONObject json;
                    String appId = info.getAppId();
                    String hostAppId = getHost(ScanCodeApi.this).getAppId();
                    // "path" is filled only when the link decodes to the applet that is running
                    // now; links to other applets return a null path.
                    if (appId != null && appId.equals(hostAppId)) {
                        String startPath = null;
                        StartParams params = info.startParams;
                        if (params != null) {
                            startPath = params.getPath();
                            String query = params.getQuery();
                            // Example: path "pages/index" with query "a=1" gives
                            // "pages/index?a=1"; with a null query it gives "pages/index?". A null
                            // or empty path is left unchanged, and the query is dropped.
                            if (startPath != null && !startPath.isEmpty()) {
                                startPath += "?";
                                if (query != null) {
                                    startPath += query;
                                }
                            }
                        }
                        // A null startPath becomes "", so a same-applet link always carries a
                        // "path" key.
                        if (startPath != null) {
                            json = buildResult(result, finalScanType, startPath, null);
                        } else {
                            json = buildResult(result, finalScanType, "", null);
                        }
                    } else {
                        json = buildResult(result, finalScanType, null, null);
                    }
                    callback.onSuccess(json);
                }

                @Override
                public void onError(int i, @Nullable String errorMsg) {
                    FLog.w("ScanCodeModule", "decrypt applet info fail:" + errorMsg);
                    JSONObject json = buildResult(result, finalScanType, null, null);
                    callback.onSuccess(json);
                }
            });
        } else {
            callback.onSuccess(buildResult(result, scanType, null, null));
        }
    }

    public static Host getHost(ScanCodeApi api) {
        return api.host;
    }

    /**
     * Builds the scan JSON. org.json's put with a null value removes the key, so a null result,
     * scanType or path leaves that key out of the object. rawData is the UTF-8 bytes in Base64
     * with NO_WRAP, so there are no line breaks; for example "hi" gives "aGk=". Each call in this
     * file passes null for rect, so "scanArea" ([left, top, width, height]) is not produced here.
     */
    public static JSONObject buildResult(String result, String scanType, String path, RectF rect) {
        JSONObject json = new JSONObject();
        try {
            json.put("charSet", "utf-8");
            json.put("rawData", result != null ? Base64.encodeToString(result.getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP) : null);
            json.put("result", result);
            json.put("scanType", scanType);
            json.put("path", path);
            if (rect != null) {
                json.put("scanArea", new JSONArray()
                        .put(rect.left)
                        .put(rect.top)
                        .put(rect.width())
                        .put(rect.height()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * 相机权限请求
     * 进入相机扫描
     */
    private void requestCameraAndScan(final String apiName, final boolean onlyFromCamera,
                                      final List<String> scanTypes,
                                      final AppletScopeManager scopeManager,
                                      final ICallback callback) {
        // Three outcomes follow: granted launches the scanner, denied reports the denied
        // permissions, and onDisallowByApplet reports the applet-level block. Each outcome records
        // the grant result with the scope manager.
        PermissionKt.askForPermissions(getHost(this).getActivity(), Manifest.permission.CAMERA)
                .onGranted(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Granting is recorded under the Android permission name, while the
                        // earlier scope refusal is recorded under "scope.camera".
                        scopeManager.authResultCallback(Manifest.permission.CAMERA, true);
                        final IntentIntegrator integrator = new IntentIntegrator(getHost(ScanCodeApi.this).getActivity())
                                .setOnlyFromCamera(onlyFromCamera);
                        ArrayList<String> allowFormatList = new ArrayList<>();
                        // Maps the request's names to scanner formats: "qrCode" to QR_CODE,
                        // "barCode" to every entry in BAR_CODE_TYPES, "datamatrix" to DATA_MATRIX
                        // and "pdf417" to PDF_417; any other name is ignored.
                        if (scanTypes != null) {
                            if (scanTypes.contains("qrCode")) {
                                allowFormatList.add("QR_CODE");
                            }
                            if (scanTypes.contains("barCode")) {
                                allowFormatList.addAll(IntentIntegrator.BAR_CODE_TYPES);
                            }
                            if (scanTypes.contains("datamatrix")) {
                                allowFormatList.add("DATA_MATRIX");
                            }
                            if (scanTypes.contains("pdf417")) {
                                allowFormatList.add("PDF_417");
                            }
                        }

                        // A null list, or one such as ["foo"] with no known names, falls back to
                        // QR_CODE plus all bar-code types.
                        if (allowFormatList.isEmpty()) {
                            allowFormatList.add("QR_CODE");
                            allowFormatList.addAll(IntentIntegrator.BAR_CODE_TYPES);
                        }
                        final Intent intent = integrator.setDesiredBarcodeFormats(allowFormatList)
                                .createScanIntent(getHost(ScanCodeApi.this).getAppId());
                        // Launched through the callback with code 32 so that the result comes back
                        // to onActivityResult above.
                        callback.startActivityForResult(intent, 32);
                        return null;
                    }
                })
                .onDenied(new Function1<String[], Unit>() {
                    @Override
                    public Unit invoke(String[] deniedPermissions) {
                        scopeManager.authResultCallback(Manifest.permission.CAMERA, false);
                        CallbackHandlerKt.unauthorized(callback, apiName, deniedPermissions);
                        return null;
                    }
                }).onDisallowByApplet(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                scopeManager.authResultCallback(Manifest.permission.CAMERA, false);
                CallbackHandlerKt.disableAuthorized(callback, apiName);
                return null;
            }
        })
                .go();
    }

    @Override
    public String[] apis() {
        return new String[]{"scanCode"};
    }

    @Override
    public void onDestroy() {
        if (decryptor != null) {
            decryptor.release();
        }
    }
}
