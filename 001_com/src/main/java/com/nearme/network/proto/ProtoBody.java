/*
 * Request body that serializes the given object once, in the constructor, with the network
 * manager's serializer. It then reports those same bytes, their length and the shared MimeTypes
 * content type.
 */
package com.nearme.network.proto;

import app.core.MimeTypes;
import app.core.NetworkManager;

import com.nearme.network.internal.NetRequestBody;

import java.io.IOException;

public class ProtoBody implements NetRequestBody {

    private byte[] mbytes;

    public <T> ProtoBody(T u) {
        mbytes = NetworkManager.getSerializer().serialize(u);
    }

    @Override
    public long getLength() throws IOException {
        return mbytes.length;
    }

    @Override
    public String getType() {
        return MimeTypes.contentType;
    }

    @Override
    public byte[] getContent() {
        return mbytes;
    }
}
