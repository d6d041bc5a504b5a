/*
 * Signaling helpers build method/data message objects, format an HTTPS signaling URL from a host,
 * and provide SyncAck, which lets a thread block until a Socket.IO acknowledgement arrives. The
 * ack callback stores a result under the key response in a caller-owned JSONObject and then wakes
 * the waiter. The caller should read that container only after waitResponse returns true.
 */
package com.oplus.ortc.engine.signaling.util;

import io.socket.client.Ack;

import com.oplus.ortc.Logging;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIoUtils
{
    public static final String TAG = "SocketIoUtils";
    public static final String SOCKETIO_REQUEST = "request";
    public static final String SOCKETIO_NOTIFICATION = "notification";
    public static final String SOCKETIO_REFUSE = "refuse";
    public static final String SIGNALING_URL_FORMAT = "https://%s";

    public static JSONObject generateJsonObject(String method, JSONObject data)
    {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.jsonPut(jsonObject, "method", method);
        JsonUtils.jsonPut(jsonObject, "data", data);
        return jsonObject;
    }

    public static String getSignalingUrl(String url)
    {
        // Locale.US keeps formatting independent of the device locale.
        return String.format(Locale.US, SIGNALING_URL_FORMAT, url);
    }

    public static class SyncAck implements Ack
    {
        public static final String RESPONSE_KEY = "response";
        public static final int NORMAL_ARGS_LENGTH = 2;
        public JSONObject mResponseContainer;
        public boolean mHasGotResponse = false;

        public SyncAck(JSONObject responseContainer)
        {
            mResponseContainer = responseContainer;
        }

        @Override
        public void call(Object... args)
        {
            // Success case: two arguments, a null error first and a JSONObject second, store that
            // object directly.
            if (NORMAL_ARGS_LENGTH == args.length && args[0] == null
                && args[1] != null && args[1] instanceof JSONObject)
            {
                JSONObject responseData = (JSONObject) args[1];
                JsonUtils.jsonPut(mResponseContainer, RESPONSE_KEY, responseData);
            }
            else if (NORMAL_ARGS_LENGTH == args.length && args[0] != null)
            {
                // Error case: a non-null first argument becomes errCode and the second becomes
                // errMsg in a new object.
                JSONObject jsonObjectError = new JSONObject();
                try
                {
                    jsonObjectError.put("errCode", args[0]);
                    jsonObjectError.put("errMsg", args[1]);
                }
                catch (JSONException err)
                {
                    Logging.e(TAG, "construct error JSONObject encounter exception", err);
                }
                JsonUtils.jsonPut(mResponseContainer, RESPONSE_KEY, jsonObjectError);
            }
            else
            {
                // Unexpected ack arguments: store an empty response.
                JsonUtils.jsonPut(mResponseContainer, RESPONSE_KEY, new JSONObject());
            }
            // The flag is set and notify is called under the same monitor waitResponse holds, so
            // the wake-up cannot slip in between its check and its wait.
            synchronized (this)
            {
                mHasGotResponse = true;
                notify();
            }
        }

        /**
         * Returns true if the ack arrived before or during the wait of timeout milliseconds; 0
         * waits without limit, as Object.wait does, and interruption returns false.
         */
        public synchronized boolean waitResponse(long timeout)
        {
            if (mHasGotResponse)
            {
                return true;
            }
            try
            {
                wait(timeout);
                return mHasGotResponse;
            }
            catch (InterruptedException e)
            {
                Logging.w(TAG, "waitResponse in SyncAck encounter exception:" + e);
                return false;
            }
        }
    }
}
