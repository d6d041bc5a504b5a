// Stand-in for com.baidu.swan.apps.api.module.system.ShowSMSPanelApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Opens the messaging app on a message to "phoneNumber" (202\n// without it) holding "content"; the user sends it.
package com.baidu.swan.apps.api.module.system;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class ShowSMSPanelApi extends AbsSystemApi {

    public ShowSMSPanelApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult openSystemSMSPanel(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String number = parsed.second.optString("phoneNumber");
        if (TextUtils.isEmpty(number)) {
            return new SwanApiResult(202, "phoneNumber is empty");
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        intent.putExtra("sms_body", parsed.second.optString("content"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return new SwanApiResult(0);
    }
}
