/*
 * Reads the whole response body as a string and parses it with Gson into the requested type.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.Gson;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class AcGsonRespBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "AcIntercept.RespBodyConverter";

    private Gson gson;
    private Type type;

    public AcGsonRespBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        try {
            return gson.fromJson(response, type);
        } catch (Exception ex) {
            AcNetRequestLogUtil.e(TAG, "convert Exception " + ex.getMessage());
            return null;
        } finally {
            // Closing in finally releases the body whether parsing succeeded or not.
            value.close();
        }
    }
}
