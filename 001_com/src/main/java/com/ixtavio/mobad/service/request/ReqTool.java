package com.ixtavio.mobad.service.request;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSource;

/**
 * 请求工具: posts a protobuf body and parses the answer.
 */
public final class ReqTool {
    private static final String TAG = "ReqTool";
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private ReqTool() {
    }

    /**
     * Reads the answer's body into the request's result type.
     */
    public interface IParser<T> {
        T doParse(BufferedSource stream) throws IOException;
    }

    /**
     * The HTTP status (-1 when the request failed before one came) and, for a 200, what the parser
     * made of the body (null when parsing failed).
     */
    public static final class Response {
        public final int code;
        public final Object targetData;

        public Response(int code, Object targetData) {
            this.code = code;
            this.targetData = targetData;
        }
    }

    public static <T> Response executeProtoBuf(Context context, String url, byte[] body, IParser<T> parser) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(PROTOBUF, body))
                .build();
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            Object targetData = null;
            if (response.code() == 200 && response.body() != null) {
                try {
                    targetData = parser.doParse(response.body().source());
                } catch (IOException e) {
                    LogTool.w(TAG, "parse " + url, e);
                }
            }
            return new Response(response.code(), targetData);
        } catch (IOException e) {
            LogTool.w(TAG, "execute " + url, e);
            return new Response(-1, null);
        }
    }
}
