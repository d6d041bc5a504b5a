/*
 * Handles "makePhoneCall" by opening the dialer with a tel: URI built from "phoneNumber".
 * ACTION_DIAL only fills in the number and leaves placing the call to the user. Success is
 * reported as soon as startActivity returns, and a launch failure is logged and sent back as an
 * apiFail result.
 */
package com.syvonix.lib.applet.api.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.modules.log.FLog;

import org.json.JSONObject;

public class PhoneCallApi extends BaseApi {

    public PhoneCallApi(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[] { "makePhoneCall" };
    }

    @Override
    public void invoke(String apiName, JSONObject data, ICallback callback) {
        String phoneNumber = data.optString("phoneNumber");
        // optString gives "" for a missing key, so a missing number and an empty number both fail
        // without any message.
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.onFail();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // The number is appended as given, so "123 456" yields the URI "tel:123 456".
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            // Throws, for example ActivityNotFoundException, when no activity handles ACTION_DIAL;
            // the catch below turns that into a failure.
            getContext().startActivity(intent);
            callback.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            FLog.e("PhoneCallModule", null, e);
            callback.onFail(CallbackHandlerKt.apiFail("makePhoneCall", e));
        }
    }

}
