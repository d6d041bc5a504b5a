package org.brivirel.features;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.package: what the device knows of another app, by its "package" (the param nearme.package
 * takes): hasInstalled and isEnable {result}, appsInstalled {package: installed, ...} for a
 * "packages" list, getInfo {versionCode, versionName, packageName} as nearme.package's getInfo
 * answers, getSignatureDigests {signatureDigests}: the SHA-256 of each signing certificate in hex;
 * install opens the app's page in the store (market://details, as the pay SDK's
 * MarketDownloadHelper does). The keys other than nearme.package's are chosen here (the JS side is
 * not in the tree).
 */
@FeatureExtensionAnnotation(
        name = PackageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "hasInstalled", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "appsInstalled", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "install", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "isEnable", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getSignatureDigests", mode = Extension.Mode.ASYNC)
        })
public class PackageFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "system.package";

    @Override
    public Response invokeInner(Request request) throws Exception {
        request.getCallback().callback(answer(request));
        return Response.SUCCESS;
    }

    private Response answer(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        PackageManager pm = context.getPackageManager();
        JSONObject params = request.getJSONParams();
        String action = request.getAction();
        if ("appsInstalled".equals(action)) {
            JSONArray packages = params == null ? null : params.optJSONArray("packages");
            if (packages == null) {
                return new Response(Response.CODE_ILLEGAL_ARGUMENT, "packages can not be empty");
            }
            JSONObject result = new JSONObject();
            for (int i = 0; i < packages.length(); i++) {
                result.put(packages.optString(i), info(pm, packages.optString(i), 0) != null);
            }
            return new Response(result);
        }
        String pkg = params == null ? "" : params.optString("package");
        if (TextUtils.isEmpty(pkg)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty");
        }
        PackageInfo info = info(pm, pkg, "getSignatureDigests".equals(action)
                ? PackageManager.GET_SIGNING_CERTIFICATES : 0);
        switch (action) {
            case "hasInstalled":
                return new Response(new JSONObject().put("result", info != null));
            case "install":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(pm) == null) {
                    return new Response(Response.CODE_GENERIC_ERROR, "no store to install from");
                }
                context.startActivity(intent);
                return new Response(new JSONObject().put("result", true));
            default:
                break;
        }
        if (info == null) {
            return new Response(Response.CODE_GENERIC_ERROR, "package not found");
        }
        switch (action) {
            case "isEnable":
                return new Response(new JSONObject().put("result", info.applicationInfo.enabled));
            case "getInfo":
                return new Response(new JSONObject().put("versionCode", info.versionCode)
                        .put("versionName", info.versionName).put("packageName", info.packageName));
            case "getSignatureDigests":
                JSONArray digests = new JSONArray();
                Signature[] signers = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
                if (signers != null) {
                    for (Signature signer : signers) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : MessageDigest.getInstance("SHA-256").digest(signer.toByteArray())) {
                            hex.append(String.format("%02x", b));
                        }
                        digests.put(hex.toString());
                    }
                }
                return new Response(new JSONObject().put("signatureDigests", digests));
            default:
                return Response.NO_ACTION;
        }
    }

    private static PackageInfo info(PackageManager pm, String pkg, int flags) {
        try {
            return pm.getPackageInfo(pkg, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
