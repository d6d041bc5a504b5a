package org.brivirel.features;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import app.core.DeviceInfoProvider;
import app.core.DeviceInfoProvider2;

import com.nearme.instant.utils.DeviceUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.DeviceInfoUtil;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.device: getInfo is the host's "DeviceInfoProvider" (device, system and screen facts); the ids
 * come from DeviceUtils (userId the Android id, deviceId its unique id: OAID, else DUID, else the
 * Android id; oaid) and DeviceInfoUtil (advertisingId); getId answers the ids its "type" array names
 * (device, user, advertising, oaid); storage is the data partition's, the cpu info /proc/cpuinfo; the
 * fold and pan judgements and the fold mode (FoldScreenUtil's FOLD_STATUS_*) are FoldScreenUtil's.
 * allowTrackOAID is false once DeviceUtils is opted out of ids. The answer keys are chosen here (the
 * JS side is not in the tree); isLightOS has no source in the tree and answers "no such action".
 */
@FeatureExtensionAnnotation(
        name = Device.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "getInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getAdvertisingId", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getUserId", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getDeviceId", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getOAID", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getId", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getSerial", mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.READ_PHONE_STATE"}),
                @ActionAnnotation(name = "getCpuInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getTotalStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getAvailableStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "judgeFoldDeviceOpen", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "judgeFoldDeviceFold", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "judgePanDevicePortrait", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "judgePanDeviceLandscape", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getOrientation", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getFoldMode", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getElapsedRealtime", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "isLightOS", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "__getPlatform", mode = Extension.Mode.SYNC,
                        type = Extension.Type.ATTRIBUTE, access = Extension.Access.READ, alias = "platform"),
                @ActionAnnotation(name = "__getHost", mode = Extension.Mode.SYNC,
                        type = Extension.Type.ATTRIBUTE, access = Extension.Access.READ, alias = "host"),
                @ActionAnnotation(name = "__getAllowTrackOAID", mode = Extension.Mode.SYNC,
                        type = Extension.Type.ATTRIBUTE, access = Extension.Access.READ, alias = "allowTrackOAID")
        })
public class Device extends FeatureExtension {
    public static final String FEATURE_NAME = "system.device";

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        FoldScreenUtil fold = FoldScreenUtil.getInstance();
        JSONObject answer = new JSONObject();
        switch (request.getAction()) {
            case "getInfo":
                DeviceInfoProvider2 provider = ProviderManager.getDefault().getProvider(DeviceInfoProvider2.providerName);
                answer = provider.getDeviceInfo(request);
                break;
            case "getAdvertisingId":
                answer.put("advertisingId", DeviceInfoUtil.getAdvertisingId(context));
                break;
            case "getUserId":
                answer.put("userId", DeviceUtils.getAndroidId());
                break;
            case "getDeviceId":
                answer.put("deviceId", DeviceUtils.getUniqueId(context));
                break;
            case "getOAID":
                answer.put("oaid", DeviceUtils.getOaid());
                break;
            case "getId":
                JSONObject params = request.getJSONParams();
                JSONArray types = params == null ? null : params.optJSONArray("type");
                if (types == null || types.length() == 0) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "type is required"));
                    return Response.SUCCESS;
                }
                for (int i = 0; i < types.length(); i++) {
                    String type = types.getString(i);
                    if ("device".equals(type)) {
                        answer.put("device", DeviceUtils.getUniqueId(context));
                    } else if ("user".equals(type)) {
                        answer.put("user", DeviceUtils.getAndroidId());
                    } else if ("advertising".equals(type)) {
                        answer.put("advertising", DeviceInfoUtil.getAdvertisingId(context));
                    } else if ("oaid".equals(type)) {
                        answer.put("oaid", DeviceUtils.getOaid());
                    }
                }
                break;
            case "getSerial":
                answer.put("serial", Build.getSerial());
                break;
            case "getCpuInfo":
                answer.put("cpuInfo", FileUtils.readFileAsString("/proc/cpuinfo"));
                break;
            case "getTotalStorage":
                answer.put("totalStorage", new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
                break;
            case "getAvailableStorage":
                answer.put("availableStorage", new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
                break;
            case "judgeFoldDeviceOpen":
                answer.put("result", fold.isFoldDisplay());
                break;
            case "judgeFoldDeviceFold":
                answer.put("result", fold.isFoldDevice && !fold.isFoldDisplay());
                break;
            case "judgePanDevicePortrait":
                answer.put("result", fold.isPanDisplay() && !isLandscape(request));
                break;
            case "judgePanDeviceLandscape":
                answer.put("result", fold.isPanDisplay() && isLandscape(request));
                break;
            case "getOrientation":
                answer.put("orientation", isLandscape(request) ? "landscape" : "portrait");
                break;
            case "getFoldMode":
                answer.put("foldMode", fold.initFoldStatus());
                break;
            case "getElapsedRealtime":
                return new Response(SystemClock.elapsedRealtime());
            case "__getPlatform":
                JSONObject system = new JSONObject();
                DeviceInfoProvider.INSTANCE.putSystemInfo(system);
                answer.put("versionName", system.opt(DeviceInfoProvider2.platformVersionName));
                answer.put("versionCode", system.opt(DeviceInfoProvider2.platformVersionCode));
                return new Response(answer);
            case "__getHost":
                PackageInfo host = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                answer.put("package", host.packageName);
                answer.put("versionName", host.versionName);
                answer.put("versionCode", host.getLongVersionCode());
                return new Response(answer);
            case "__getAllowTrackOAID":
                return new Response(!DeviceUtils.sOptOut.get());
            default:
                return Response.NO_ACTION;
        }
        request.getCallback().callback(new Response(answer));
        return Response.SUCCESS;
    }

    private static boolean isLandscape(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        Context context = activity != null ? activity : request.getApplicationContext().getContext();
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
