// Stand-in for com.baidu.swan.apps.api.module.utils.CalcMD5Api of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The MD5 of the call's "data" string (its UTF-8 bytes) as 32 lower-case hex
// digits, answered as "result"; 202 without "data".
package com.baidu.swan.apps.api.module.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class CalcMD5Api extends AbsUtilsApi {

    public CalcMD5Api(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult calcMD5(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        if (!parsed.second.has("data")) {
            return new SwanApiResult(202, "data is empty");
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(parsed.second.optString("data").getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return new SwanApiResult(1001, e.getMessage());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        SwanApiResult result = new SwanApiResult(0);
        result.putData("result", hex.toString());
        return result;
    }
}
