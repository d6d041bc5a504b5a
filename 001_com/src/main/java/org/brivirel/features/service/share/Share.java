package org.brivirel.features.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * service.share: getAvailablePlatforms answers the names of the platforms the app can share to
 * (Platform: an app platform needs its app installed, its key in the feature's manifest params and
 * a valid app sign; SYSTEM, the system's chooser, is always there). share {shareType, title,
 * summary, targetUrl, imagePath, mediaUrl, platforms} shares on the one platform left of those the
 * page names (all when it names none), or on the one picked in ShareChooserDialog, and answers
 * {platform} once the share is handed on. getProvider answers createResponse's content.
 */
@FeatureExtensionAnnotation(
        name = Share.NAME,
        actions = {
                @ActionAnnotation(name = Share.ACTION_SHARE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Share.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Share.ACTION_GET_AVAILABLE_PLATFORMS, mode = Extension.Mode.ASYNC)
        })
public class Share extends FeatureExtension {
    public static final String NAME = "service.share";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_GET_PROVIDER = "getProvider";
    public static final String ACTION_GET_AVAILABLE_PLATFORMS = "getAvailablePlatforms";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PLATFORMS = "platforms";
    // shareType 2 shares the image at imagePath alone.
    public static final int SHARE_TYPE_IMAGE = 2;

    // The share whose calling-package rule stands until the page is shown again.
    private Request mRuleRequest;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_GET_PROVIDER.equals(action)) {
            return createResponse(request);
        } else if (ACTION_GET_AVAILABLE_PLATFORMS.equals(action)) {
            JSONArray names = new JSONArray();
            for (Platform platform : getAvailablePlatforms(request, null)) {
                names.put(platform.name());
            }
            request.getCallback().callback(new Response(names));
        } else if (ACTION_SHARE.equals(action)) {
            share(request);
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    /** The answer to getProvider; no provider is named here. */
    public Response createResponse(Request request) {
        return new Response("");
    }

    public String getAppName(Request request) {
        return request.getApplicationContext().getName();
    }

    public String getAppPackage(Request request) {
        return request.getApplicationContext().getPackage();
    }

    /** Whether the platforms' apps may take the app's shares as the app's own. */
    public boolean isAppSignValid(Request request) {
        return true;
    }

    /** Lets a platform app answer the app (include) or ends that; nothing to do here. */
    public void updateCallingPackageRule(Request request, boolean include) {
    }

    /** The platforms of names (all when null) the app can share to, in Platform's order. */
    public List<Platform> getAvailablePlatforms(Request request, JSONArray names) {
        Context context = request.getApplicationContext().getContext();
        List<String> wanted = new ArrayList<>();
        for (int i = 0; names != null && i < names.length(); i++) {
            wanted.add(names.optString(i));
        }
        List<Platform> platforms = new ArrayList<>();
        for (Platform platform : Platform.values()) {
            if (names != null && !wanted.contains(platform.name())) {
                continue;
            }
            if (platform.mPackage == null || (!TextUtils.isEmpty(getParam(platform.mKeyParam))
                    && isInstalled(context, platform.mPackage) && isAppSignValid(request))) {
                platforms.add(platform);
            }
        }
        return platforms;
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        List<Platform> platforms = getAvailablePlatforms(request, params.optJSONArray(KEY_PLATFORMS));
        if (platforms.isEmpty()) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no platform available"));
        } else if (platforms.size() == 1) {
            share(request, params, platforms.get(0));
        } else {
            Activity activity = request.getNativeInterface().getActivity();
            activity.runOnUiThread(() -> {
                ShareChooserDialog dialog = new ShareChooserDialog(activity, platforms);
                dialog.setListener(platform -> {
                    dialog.dismiss();
                    share(request, params, platform);
                });
                dialog.show();
            });
        }
    }

    /** Hands the share to the platform: WeChat through its SDK, another app or the chooser by intent. */
    public void share(Request request, JSONObject params, Platform platform) {
        Activity activity = request.getNativeInterface().getActivity();
        boolean image = params.optInt("shareType") == SHARE_TYPE_IMAGE;
        File imageFile = null;
        if (image) {
            imageFile = request.getApplicationContext().getUnderlyingFile(params.optString("imagePath"));
            if (imageFile == null || !imageFile.isFile()) {
                request.getCallback().callback(new Response(Response.CODE_IO_ERROR,
                        "no such file: " + params.optString("imagePath")));
                return;
            }
        }
        StringBuilder text = new StringBuilder(params.optString("title"));
        for (String key : new String[] {"summary", "targetUrl", "mediaUrl"}) {
            if (!TextUtils.isEmpty(params.optString(key))) {
                text.append(text.length() > 0 ? "\n" : "").append(params.optString(key));
            }
        }
        if (platform.mPackage != null) {
            mRuleRequest = request;
            updateCallingPackageRule(request, true);
        }
        if (platform == Platform.WEIXIN || platform == Platform.WEIXIN_CIRCLE) {
            WXMediaMessage message = new WXMediaMessage();
            if (image) {
                WXImageObject object = new WXImageObject();
                object.imagePath = imageFile.getAbsolutePath();
                message.mediaObject = object;
            } else if (!TextUtils.isEmpty(params.optString("targetUrl"))) {
                message.mediaObject = new WXWebpageObject(params.optString("targetUrl"));
            } else {
                message.mediaObject = new WXTextObject(text.toString());
            }
            message.title = params.optString("title");
            message.description = params.optString("summary");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = platform == Platform.WEIXIN ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            if (!WXAPIFactory.createWXAPI(activity, getParam(platform.mKeyParam), true).sendReq(req)) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "wechat refused the share"));
                return;
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.mPackage);
            if (image) {
                intent.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".file", imageFile));
            } else {
                intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            activity.startActivity(platform.mPackage == null ? Intent.createChooser(intent, getAppName(request)) : intent);
        }
        request.getCallback().callback(new Response(new JSONObject(Collections.singletonMap(KEY_PLATFORM, platform.name()))));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible && mRuleRequest != null) {
            updateCallingPackageRule(mRuleRequest, false);
            mRuleRequest = null;
        }
    }
}
