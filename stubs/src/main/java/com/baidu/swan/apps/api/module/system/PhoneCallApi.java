// Stand-in for com.baidu.swan.apps.api.module.system.PhoneCallApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Opens the dialer with the page's "phoneNumber" (202 without\n// it); the user places the call.
package com.baidu.swan.apps.api.module.system;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class PhoneCallApi extends AbsSystemApi {

    public PhoneCallApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult makePhoneCall(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String number = parsed.second.optString("phoneNumber");
        if (TextUtils.isEmpty(number)) {
            return new SwanApiResult(202, "phoneNumber is empty");
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return new SwanApiResult(0);
    }
}
