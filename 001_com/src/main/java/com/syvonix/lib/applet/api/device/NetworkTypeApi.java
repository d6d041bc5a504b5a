/*
 * Answers "getNetworkType" with {"networkType": value}, where value is NetworkInfo2's type in
 * lower case, or "none" when NetworkInfo2 returns null. Any other apiName passed in falls through
 * the name check and gets no callback at all.
 */
package com.syvonix.lib.applet.api.device;

import android.content.Context;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.modules.common.NetworkInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取网络类型功能回调处理实现类
 */
public class NetworkTypeApi extends BaseApi {


    public NetworkTypeApi(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{"getNetworkType"};
    }

    @Override
    public void invoke(final String apiName, JSONObject data, final ICallback callback) {
        if ("getNetworkType".equals(apiName)) {
            String networkType = NetworkInfo2.getNetworkType(getContext());
            if (networkType == null) {
                networkType = "none";
            } else {
                // For example, a reported "WIFI" becomes "wifi"; the lower-casing uses the default
                // locale.
                networkType = networkType.toLowerCase();
            }
            try {
                JSONObject result = new JSONObject();
                result.put("networkType", networkType);
                callback.onSuccess(result);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFail();
            }
        }
    }
}
