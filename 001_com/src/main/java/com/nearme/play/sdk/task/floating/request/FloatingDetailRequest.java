/*
 * Fetches snippet content from the snippet-content address through the shared network manager and
 * delivers a Response wrapping a Snippet to the listener.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.snippet.Snippet;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingDetailRequest extends GetRequest {

    private String id;

    public FloatingDetailRequest(String id) {
        this.id = id;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<Snippet>().getClass();
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The id only decides whether a URL is returned at all; it is not appended to the address
        // here.
        return URLConfig.getSnippetContentUrl();
    }

    public void request(TransactionEndListener<Response<Snippet>> listener) {
        // Unlike the other GET requests here, an empty id is not rejected up front, so the call
        // goes through while getUrl returns null.
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
