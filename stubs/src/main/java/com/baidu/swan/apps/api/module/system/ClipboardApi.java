// Stand-in for com.baidu.swan.apps.api.module.system.ClipboardApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Reads and sets the text on the system clipboard.
package com.baidu.swan.apps.api.module.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class ClipboardApi extends AbsSystemApi {

    public ClipboardApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getClipboardData() {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(getContext());
        SwanApiResult result = new SwanApiResult(0);
        result.putData("data", text == null ? "" : text.toString());
        return result;
    }

    public SwanApiResult setClipboardData(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        if (!parsed.second.has("data")) {
            return new SwanApiResult(202, "data is empty");
        }
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("", parsed.second.optString("data")));
        return new SwanApiResult(0);
    }
}
