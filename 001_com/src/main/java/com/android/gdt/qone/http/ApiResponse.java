/*
 * Parses a server reply string into public fields. A success reply carries a body and a network
 * cost time. An error reply carries a type and a nested JSON message with an error code, a
 * response code and text. isOk is the success test over status and error.
 */
package com.android.gdt.qone.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {
    public boolean valid = false;
    public String body;
    public String errorCode;
    public String errorMessage;
    public String type;
    public int error = -1;
    public int responseCode = 0;
    public long netCostTime = 0;
    public int status = -1;

    /**
     * A missing key leaves valid false but keeps any fields read before it. The ic, rc and em keys
     * are the names that HttpClient.p writes.
     */
    public final void parseError(String str) {
        if (TextUtils.isEmpty(str)) {
            valid = false;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            this.errorCode = jSONObject.getString("ic");
            this.responseCode = jSONObject.getInt("rc");
            this.errorMessage = jSONObject.getString("em");
            valid = true;
        } catch (JSONException unused) {
            valid = false;
        }
    }

    public final boolean isOk() {
        return this.status == 0 && this.error == 0;
    }

    /**
     * Example: {"error":0,"body":"x","nct":12} gives status 0 and error 0, so isOk is true. An
     * empty body leaves status -1, and a parse failure leaves error -1; both make isOk false.
     */
    public ApiResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int i = jSONObject.getInt("error");
                if (i == 0) {
                    this.body = jSONObject.getString("body");
                    if (!TextUtils.isEmpty(this.body)) {
                        this.netCostTime = jSONObject.getLong("nct");
                        this.status = 0;
                    }
                } else {
                    this.type = jSONObject.getString("type");
                    parseError(jSONObject.getString("msg"));
                    this.status = 0;
                }
                this.error = i;
            } catch (JSONException unused) {
            }
        }
    }
}
