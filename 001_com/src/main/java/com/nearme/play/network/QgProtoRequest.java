/*
 * A BaseRequest that marks itself as protostuff in both the Accept and Content-Type headers. It
 * decodes a 200 response body into a preset result object through ProtoStuffSerializeTool. The
 * result class must be set through setClazz or setResult before parsing, and every parse merges
 * into the same result instance.
 */
package com.nearme.play.network;

import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;

public class QgProtoRequest<T> extends BaseRequest<T> {

    private Class<T> mClazz;
    private T mResult;

    public QgProtoRequest(String url) {
        super(url);
        initReqeust();
    }

    public void initReqeust() {
        addHeader("Accept", "application/x2-protostuff; charset=UTF-8");
        addHeader("Content-Type", "application/x2-protostuff; charset=UTF-8");
    }

    public QgProtoRequest(int parma, String url) {
        super(parma, url);
        initReqeust();
    }

    @Override
    public T parseNetworkResponse(NetworkResponse response) {

        T result = null;

        // A null response or any status other than 200 yields null instead of an error.
        if (response != null && response.statusCode == 200) {
            try {
                result = ProtoStuffSerializeTool.getDefault().deserialize(response.getData(), mClazz, mResult);
            } catch (NullPointerException np) {
                // Rethrown with a hint that setClazz or setResult may not have been called.
                throw new NullPointerException("parseNetworkResponse; clazz or result may not set , please check it #" + np.getMessage());
            } catch (Throwable e) {
                throw new RuntimeException("parseNetworkResponse; decode response data error: " + e.getMessage(), e);
            }
        }

        return result;
    }

    public void setClazz(Class<T> mClazz) {
        this.mClazz = mClazz;
        try {
            mResult = mClazz.newInstance();
        } catch (Exception e) {
            throw new IllegalAccessError("setClazz ;clazz new instance error , may be not found the default construct method: " + e.getMessage());
        }
    }

    public void setResult(T mResult) {
        if (mResult == null) {
            throw new IllegalArgumentException("null pointer for result!");
        }

        // The class is taken from the instance's runtime type, so a subclass instance is decoded
        // with the subclass schema.
        this.mClazz = (Class<T>) mResult.getClass();
        this.mResult = mResult;
    }

}
