/*
 * Sends an HTTP DELETE with an empty body to a URL built from the IMEI. The server reply, or the
 * failure, is shown as a toast. Nothing is returned to the caller.
 */
package com.nearme.play.sdk.account.network;

import android.content.Context;

import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Deprecated
public class GuestDevClearImeiRequest {
    private static final String TAG = "Account.Guest.dev";

    private String imei;

    public GuestDevClearImeiRequest(String imei) {
        this.imei = imei;
    }

    public void doRequest(Context context){

        // A new client is created on every call.
        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json; charset==UTF-8");
        // The DELETE carries an empty body under the media type given above.
        RequestBody body = RequestBody.create(mediaType,"");
        Request request = new Request.Builder()
                .url(URLConfig.getGuestDevClearImeiUrl(imei))
                .delete(body)
                .build();

        Call call = client.newCall(request);
        // The call runs asynchronously, and doRequest returns at once.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast("失败:" + call + ", e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                String bodyString = "";
                try{
                    // If the body cannot be read, bodyString stays "" and the toast shows just
                    // "rsp:".
                    bodyString = new String(body.bytes(), StandardCharsets.UTF_8);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ToastUtil.showToast("rsp:" + bodyString);
            }
        });

    }
}
