package org.brivirel.bridge;

import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeArray;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a bridge call: a code (0 for success) and a content, which is the data on success
 * and the message otherwise. It reaches the JS side as {"code": ..., "content": ...}.
 */
public class Response {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 100;
    public static final int CODE_GENERIC_ERROR = 200;
    public static final int CODE_USER_DENIED = 201;
    public static final int CODE_ILLEGAL_ARGUMENT = 202;
    public static final int CODE_TOO_MANY_REQUEST = 205;
    public static final int CODE_PROHIBIT = 206;
    public static final int CODE_NO_PERMISSION = 207;
    public static final int CODE_IO_ERROR = 300;

    /** Content goes out as JSON. */
    public static final int SERIALIZE_TYPE_JSON = 0;
    /** Content goes out as a SerializeObject or SerializeArray, binary values included. */
    public static final int SERIALIZE_TYPE_OBJECT = 1;

    public static final Response SUCCESS = new Response(CODE_SUCCESS, "success");
    public static final Response ERROR = new Response(CODE_GENERIC_ERROR, "generic error");
    public static final Response CANCEL = new Response(CODE_CANCEL, "user cancel");
    public static final Response USER_DENIED = new Response(CODE_USER_DENIED, "user denied");
    public static final Response ILLEGAL_ARGUMENT =
            new Response(CODE_ILLEGAL_ARGUMENT, "illegal argument");
    public static final Response TOO_MANY_REQUEST =
            new Response(CODE_TOO_MANY_REQUEST, "too many request");
    public static final Response PROHIBIT = new Response(CODE_PROHIBIT, "prohibit");
    public static final Response NO_PERMISSION = new Response(CODE_NO_PERMISSION, "no permission");
    public static final Response NO_ACTION = new Response(CODE_GENERIC_ERROR, "no such action");

    private static final String KEY_CODE = "code";
    private static final String KEY_CONTENT = "content";

    private final int mCode;
    private final Object mContent;

    public Response(Object content) {
        this(CODE_SUCCESS, content);
    }

    public Response(int code, Object content) {
        mCode = code;
        mContent = content;
    }

    public int getCode() {
        return mCode;
    }

    public Object getContent() {
        return mContent;
    }

    public int getSerializeType() {
        return (mContent instanceof SerializeObject
                || mContent instanceof SerializeArray
                || mContent instanceof JSArrayBuffer
                || mContent instanceof JSTypedArray)
                ? SERIALIZE_TYPE_OBJECT : SERIALIZE_TYPE_JSON;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CODE, mCode);
            Object content = mContent;
            if (content instanceof SerializeObject) {
                content = ((SerializeObject) content).toJSONObject();
            } else if (content instanceof SerializeArray) {
                content = ((SerializeArray) content).toJSONArray();
            }
            if (content != null) {
                json.put(KEY_CONTENT, content);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("content cannot be put into JSON: " + mContent, e);
        }
        return json;
    }

    public SerializeObject toSerializeObject() {
        JavaSerializeObject object = new JavaSerializeObject();
        object.put(KEY_CODE, mCode);
        if (mContent instanceof JSONObject) {
            object.put(KEY_CONTENT, new JavaSerializeObject((JSONObject) mContent));
        } else if (mContent instanceof JSONArray) {
            object.put(KEY_CONTENT, mContent);
        } else if (mContent != null) {
            object.put(KEY_CONTENT, mContent);
        }
        return object;
    }

    /**
     * The value a synchronous call hands back to the JS engine: the JSON text, or for binary or
     * serialized content an engine object.
     */
    public Object toJavascriptResult() {
        if (getSerializeType() == SERIALIZE_TYPE_JSON) {
            return toJSON().toString();
        }
        return JSObject.createFromMap(toSerializeObject().toMap());
    }

    @Override
    public String toString() {
        return "Response{code=" + mCode + ", content=" + mContent + "}";
    }
}
