/*
 * Defines a request that exchanges protostuff data. Construction adds protostuff Accept and
 * Content-Type headers, setClazz or setResult supplies the class and the object to decode into,
 * and parseNetworkResponse deserializes a 200 reply into them. Both the class and the target must
 * be set before a response arrives.
 */
package com.nearme.play.sdk.network.extend;

import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.play.sdk.network.ProtoStuffSerializeTool;

public class QgProtoRequest<T> extends BaseRequest<T> {
    private Class<T> mClazz;
    private T mResult;

    public QgProtoRequest(String url) {
        super(url);
        initReqeust();
    }

    public QgProtoRequest(int method, String url) {
        super(method, url);
        initReqeust();
    }

    public void initReqeust() {
        addHeader("Accept", "application/x2-protostuff; charset=UTF-8");
        addHeader("Content-Type", "application/x2-protostuff; charset=UTF-8");
    }

    public void setClazz(Class<T> clazz) {
        this.mClazz = clazz;
        try {
            // Creating an instance here gives parseNetworkResponse a target object. A class with
            // no usable no-argument constructor is reported as an IllegalAccessError at setup
            // time.
            this.mResult = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalAccessError("setClazz ;clazz new instance error , may be not found the default construct method: " + e.getMessage());
        }
    }

    public void setResult(T result) {
        if (result == null) {
            throw new IllegalArgumentException("null pointer for result!");
        }

        // The class is taken from the supplied object, so class and target always agree.
        this.mClazz = (Class) result.getClass();
        this.mResult = result;
    }

    @Override
    public T parseNetworkResponse(NetworkResponse response) {
        // A null response or any status other than 200 yields null instead of an exception. A
        // NullPointerException during decoding is rethrown with a hint that the class or target
        // was not set, and any other error is wrapped in a RuntimeException.
        if (response != null && response.statusCode == 200) {
            try {
                return ProtoStuffSerializeTool.getDefault().deserialize(response.getData(), this.mClazz, this.mResult);
            } catch (NullPointerException e) {
                throw new NullPointerException("parseNetworkResponse; clazz or result may not set , please check it #" + e.getMessage());
            } catch (Throwable e) {
                throw new RuntimeException("parseNetworkResponse; decode response data error: " + e.getMessage(), e);
            }
        } else {
            return null;
        }
    }
}
