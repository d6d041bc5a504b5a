// Stand-in for com.baidu.swan.pms.network.download.request.ResponseBodyWrapper of Baidu's swan package
// service (no registry serves it): called members only; an HTTP response body as a byte channel.
package com.baidu.swan.pms.network.download.request;

import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

import okhttp3.ResponseBody;

public class ResponseBodyWrapper {
    private final ResponseBody mBody;

    public ResponseBodyWrapper(ResponseBody body) {
        mBody = body;
    }

    public ReadableByteChannel source() {
        return Channels.newChannel(mBody.byteStream());
    }

    public long contentLength() {
        return mBody.contentLength();
    }
}
