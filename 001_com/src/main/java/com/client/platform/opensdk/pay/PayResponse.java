package com.client.platform.opensdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay result that the pay SDK broadcasts as JSON (errCode, order, msg); mRawMsg keeps the text
 * as received.
 */
public class PayResponse {
    public int mErrorCode;
    public String mOder;
    public String mMsg;
    public String mRawMsg;

    /**
     * Text that is no JSON object gives a response with code 0, which no caller takes as paid.
     */
    public static PayResponse parse(String json) {
        PayResponse response = new PayResponse();
        response.mRawMsg = json;
        if (json == null) {
            return response;
        }
        try {
            JSONObject object = new JSONObject(json);
            response.mErrorCode = object.optInt("errCode");
            response.mOder = object.optString("order", null);
            response.mMsg = object.optString("msg", null);
        } catch (JSONException e) {
            // not JSON: only the raw text is kept
        }
        return response;
    }
}
