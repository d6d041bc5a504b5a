/*
 * Runs against the main-process bridge through Host.invokeMainProcess. It merges the app info and
 * share params into one JSON string, builds an app link back into the applet, and passes both
 * along with the bitmap to the bridge's shareAppMessage. The applet callback reports success as
 * soon as the bridge accepts the call. The share's own outcome comes later through
 * ShareResultCallback, which reads this object's shareApi and info fields.
 */
package com.syvonix.lib.applet.api.extras;

import app.core.CharsetConstants;
import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppLoadBridge;
import com.syvonix.lib.applet.modules.ext.StringUtils2;
import com.syvonix.lib.applet.rest.model.WechatLoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ShareAppMessageInvoker implements Function1<AppLoadBridge, Object> {

    final ShareAppMessageApi shareApi;
    final FinAppInfo info;
    final JSONObject params;
    final ICallback callback;
    final Bitmap bitmap;

    public ShareAppMessageInvoker(ShareAppMessageApi shareApi, FinAppInfo info, JSONObject params, ICallback callback, Bitmap bitmap) {
        this.shareApi = shareApi;
        this.info = info;
        this.params = params;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    /**
     * Always returns null; results travel only through callback.
     */
    @Override
    public Object invoke(AppLoadBridge bridge) {
        try {
            JSONObject shareContentJson = new JSONObject();
            try {
                shareContentJson.put("appTitle", info.getAppTitle());
                shareContentJson.put("appAvatar", info.getAppAvatar());
                shareContentJson.put("appId", info.getAppId());
                shareContentJson.put("appType", info.getAppType());
                shareContentJson.put("userId", info.getUserId());
                shareContentJson.put("cryptInfo", info.getCryptInfo());

                // The original params object is nested as a whole. It must also hold a "path"
                // string, otherwise getString throws JSONException and the call fails.
                shareContentJson.put("params", params);
                String path = params.getString("path");
                // The path loses its query and html suffix, and the query is URL-encoded so that
                // its "&" and "=" cannot split the outer link; for example, a query of "x=1&y=2"
                // becomes "x%3D1%26y%3D2".
                String pathWithoutQuery = StringUtils2.removeHtmlSuffix(StringUtils2.getPathWithoutQuery(path));
                String query = URLEncoder.encode(StringUtils2.getQueryString(path), CharsetConstants.DEFAULT_CHARSET.name());
                String scheme = shareApi.host.getActivity()
                        .getString(com.syvonix.lib.applet.R.string.fin_applet_router_url_scheme);
                // Depth counts share hops: an applet started with no start params shares depth 1,
                // and one opened with depth 2 passes on 3.
                int nextShareDepth = 1;
                if (info.getStartParams() != null) {
                    nextShareDepth = info.getStartParams().shareDepth + 1;
                }

                String appLink = scheme + "://" + "applet/appid/" + StringUtils2.nullToEmpty(info.getAppId()) +
                        "?path=" + pathWithoutQuery + "&query=" + query + "&scene=1007&" + "shareDepth=" + nextShareDepth;
                shareContentJson.put("appLink", appLink);

                // The wechatLoginInfo key is always sent, as an empty object when the app info has
                // none.
                JSONObject wechatLoginInfoJsonObject = new JSONObject();
                WechatLoginInfo wechatLoginInfo = info.getWechatLoginInfo();
                if (wechatLoginInfo != null) {
                    wechatLoginInfoJsonObject.put("phoneUrl", wechatLoginInfo.getPhoneUrl());
                    wechatLoginInfoJsonObject.put("profileUrl", wechatLoginInfo.getProfileUrl());
                    wechatLoginInfoJsonObject.put("wechatOriginId", wechatLoginInfo.getWechatOriginId());
                }
                shareContentJson.put("wechatLoginInfo", wechatLoginInfoJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFail();
                return null;
            } catch (UnsupportedEncodingException e) {
                // The charset name comes from a constant, so this error is rethrown unchecked
                // instead of being reported to the callback.
                throw new RuntimeException(e);
            }
            // If this throws RemoteException, onSuccess is skipped and onFail is called instead.
            bridge.shareAppMessage(shareContentJson.toString(), bitmap, new ShareResultCallback(this));
            callback.onSuccess(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onFail();
        }
        return null;
    }

}
