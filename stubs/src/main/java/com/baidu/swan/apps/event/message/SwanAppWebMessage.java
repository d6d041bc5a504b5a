// Stand-in for com.baidu.swan.apps.event.message.SwanAppWebMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A "message" event with one datum for a page's
// script; the datum is set on the event variable as text, URI-encoded when asked.
package com.baidu.swan.apps.event.message;

import android.net.Uri;

import com.baidu.swan.apps.event.JSEventDispatcher;

public class SwanAppWebMessage<T> extends SwanAppBaseMessage {
    public T mData;
    public boolean mNeedEncode;

    public SwanAppWebMessage() {
        mEventName = "message";
    }

    @Override
    public String genSetDataStatement(String var) {
        String data = String.valueOf(mData);
        return JSEventDispatcher.genJSVarKeyValue(var, "message", mNeedEncode ? Uri.encode(data) : data);
    }
}
