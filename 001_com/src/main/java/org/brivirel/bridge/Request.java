package org.brivirel.bridge;

import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from the JS side to a feature: which feature and action, its parameters and where the
 * answer goes, plus the page's engine, application and view it was made from.
 */
public class Request implements IRequest {
    private String mApiName;
    private String mAction;
    private Object mRawParams;
    private Callback mCallback;
    private HapEngine mHapEngine;
    private ApplicationContext mApplicationContext;
    private NativeInterface mNativeInterface;
    private HybridView mView;
    private int mInstanceId = -1;
    private boolean mInBackground;

    public String getApiName() {
        return mApiName;
    }

    public void setApiName(String apiName) {
        mApiName = apiName;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    /** The parameters as the page sent them, as JSON text; null when there were none. */
    public String getRawParams() {
        if (mRawParams == null) {
            return null;
        }
        if (mRawParams instanceof SerializeObject) {
            return ((SerializeObject) mRawParams).toJSONObject().toString();
        }
        return mRawParams.toString();
    }

    public void setRawParams(Object rawParams) {
        mRawParams = rawParams;
    }

    /** The parameters as JSON; null when the call has none. */
    public JSONObject getJSONParams() throws JSONException {
        if (mRawParams == null) {
            return null;
        }
        if (mRawParams instanceof JSONObject) {
            return (JSONObject) mRawParams;
        }
        if (mRawParams instanceof SerializeObject) {
            return ((SerializeObject) mRawParams).toJSONObject();
        }
        String raw = mRawParams.toString();
        return raw.isEmpty() ? null : new JSONObject(raw);
    }

    /** The parameters as a SerializeObject; null when the call has none. */
    public SerializeObject getSerializeParams() throws SerializeException {
        if (mRawParams == null) {
            return null;
        }
        if (mRawParams instanceof SerializeObject) {
            return (SerializeObject) mRawParams;
        }
        try {
            JSONObject json = getJSONParams();
            return json == null ? null : new JavaSerializeObject(json);
        } catch (JSONException e) {
            throw new SerializeException("params are not an object: " + mRawParams, e);
        }
    }

    @Override
    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public String getJsCallback() {
        return mCallback == null ? null : mCallback.getJsCallback();
    }

    public HapEngine getHapEngine() {
        return mHapEngine;
    }

    public void setHapEngine(HapEngine hapEngine) {
        mHapEngine = hapEngine;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public NativeInterface getNativeInterface() {
        return mNativeInterface;
    }

    public void setNativeInterface(NativeInterface nativeInterface) {
        mNativeInterface = nativeInterface;
    }

    public HybridView getView() {
        return mView;
    }

    public void setView(HybridView view) {
        mView = view;
    }

    /** The id of the JS instance (an ad, a socket, ...) the call is made on; -1 for none. */
    @Override
    public int getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(int instanceId) {
        mInstanceId = instanceId;
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    @Override
    public String toString() {
        return "Request{api=" + mApiName + ", action=" + mAction + ", params=" + getRawParams()
                + ", callback=" + getJsCallback() + "}";
    }
}
