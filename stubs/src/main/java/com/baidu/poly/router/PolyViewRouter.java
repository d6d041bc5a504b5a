// Stand-in for com.baidu.poly.router.PolyViewRouter of Baidu's poly pay SDK (no registry serves it): called
// members only. The router hands a sign result back to the SDK's cashier, which is absent here, so the result
// is written to the log.
package com.baidu.poly.router;

import com.baidu.poly.util.Logger;

import org.json.JSONObject;

public final class PolyViewRouter {
    private static final PolyViewRouter INSTANCE = new PolyViewRouter();

    private PolyViewRouter() {
    }

    public static PolyViewRouter getInstance() {
        return INSTANCE;
    }

    public void handleSignResult(int status, int errorCode, String msg, JSONObject data) {
        Logger.info("PolySign: sign result status=" + status + " code=" + errorCode + " msg=" + msg);
    }
}
