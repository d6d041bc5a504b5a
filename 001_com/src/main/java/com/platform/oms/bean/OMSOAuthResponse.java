/*
 * Packages the outcome of an OAuth request into Parcelable objects and delivers them to another
 * component through a Messenger. sendAuthFailCallback and sendAuthSuccessCallback build an
 * OMSOAuthResponse with a success flag, error code, message and the caller's request tag.
 * sendMessage then wraps it in a Message keyed by OAUTH_RESULT_MSG_WHAT and KEY_OAUTH_RESULT_DATA.
 * sendUserAuthInfo does the same for an OMSUserAuthInfoResponse with its own what value and key.
 * On success the response carries a BaseAuthResult such as OMSAuthCodeResult or
 * OMSAuthTokenResult, each parsed from a JSON string. Every type's Parcel constructor reads its
 * fields in exactly the order its writeToParcel writes them.
 */
package com.platform.oms.bean;

import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.platform.oms.bean.response.OMSUserAuthInfoResponse;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * oauth回调之后,返回的结果
 */
public class OMSOAuthResponse implements Parcelable {
    private static final String TAG = OMSOAuthResponse.class.getSimpleName();

    /**
     * Message.what values that let the receiving handler tell an auth result (487) from user
     * authorization info (488); each pairs with the bundle key below that holds its payload.
     */
    public static final int OAUTH_RESULT_MSG_WHAT = 487;
    public static final int OAUTH_RESULT_MSG_USER_AUTH_INFO_WAHT = 488;

    public static final String KEY_OAUTH_RESULT_DATA = "OAUTH_RESULT_DATA";
    public static final String KEY_OAUTH_RESULT_USER_AUTH_INFO_DATA = "OAUTH_RESULT_USER_AUTH_INFO_DATA";

    /**
     * Copied unchanged from the tag passed to the send methods, which lets the receiver match this
     * response to the request that caused it.
     */
    public String reuquestTag;
    public boolean success;
    /**
     * On success this is the code of AuthError.ERROR_AUTH_SUCESS; on failure it is whatever the
     * caller passed.
     */
    public String errorCode;
    public String errorMsg;
    /**
     * Only the success path in this class sets it, so failure responses built here carry null.
     */
    public OMSAuthUrlRequest.BaseAuthResult authResult;

    public OMSOAuthResponse() {
    }

    /**
     * Builds a failure response with no authResult and sends it at once; a delivery failure is
     * only logged, so the caller gets no signal that the message was lost.
     */
    public static void sendAuthFailCallback(String errorCode, String errorMsg, String tag, Messenger messenger) {
        OMSOAuthResponse response = new OMSOAuthResponse();
        response.success = false;
        response.errorCode = errorCode;
        response.errorMsg = errorMsg;
        response.reuquestTag = tag;
        sendMessage(messenger, response);
    }

    /**
     * Marks the response successful, fills in the fixed success code and message, and attaches the
     * parsed code or token result.
     */
    public static void sendAuthSuccessCallback(OMSAuthUrlRequest.BaseAuthResult baseAuthResult, String tag, Messenger messenger) {
        OMSOAuthResponse response = new OMSOAuthResponse();
        response.success = true;
        response.errorCode = AuthError.ERROR_AUTH_SUCESS.getErrorCode();
        response.errorMsg = "success";
        response.reuquestTag = tag;
        response.authResult = baseAuthResult;
        sendMessage(messenger, response);
    }

    /**
     * Takes a Message from the shared pool and stores the response in its data Bundle before
     * sending. A RemoteException, raised when the Messenger's target cannot be reached, is logged
     * and swallowed. A null messenger throws NullPointerException here.
     */
    private static void sendMessage(Messenger mMessenger, OMSOAuthResponse response) {
        Message message = Message.obtain();
        message.what = OMSOAuthResponse.OAUTH_RESULT_MSG_WHAT;
        message.getData().putParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA, response);
        try {
            mMessenger.send(message);
        } catch (RemoteException e) {
            UCLogUtil.e(TAG, e);
        }
    }

    /**
     * 发送用户授权信息
     */
    public static void sendUserAuthInfo(OMSUserAuthInfoResponse response, Messenger mMessenger) {
        // Same delivery as sendMessage, but with the user-auth-info what value and key, so the
        // receiver must read the payload under KEY_OAUTH_RESULT_USER_AUTH_INFO_DATA.
        Message message = Message.obtain();
        message.what = OMSOAuthResponse.OAUTH_RESULT_MSG_USER_AUTH_INFO_WAHT;
        message.getData().putParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_USER_AUTH_INFO_DATA, response);
        try {
            mMessenger.send(message);
        } catch (RemoteException e) {
            UCLogUtil.e(TAG, e);
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "OMSOAuthResponse{" +
            "\nreuquestTag='" + reuquestTag + '\'' +
            "\n, success=" + success +
            "\n, errorCode='" + errorCode + '\'' +
            "\n, errorMsg='" + errorMsg + '\'' +
            "\n, authResult='" + authResult + '\'' +
            "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor must read the same five
        // values in the same order, or every later field is misread.
        dest.writeString(this.reuquestTag);
        // A boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMsg);
        // writeParcelable records the concrete class name before the fields, so the reader can
        // rebuild the right result type; a null authResult is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.authResult, flags);
    }

    public OMSOAuthResponse(Parcel in) {
        this.reuquestTag = in.readString();
        this.success = in.readByte() != 0;
        this.errorCode = in.readString();
        this.errorMsg = in.readString();
        // The loader given here resolves the class name stored by writeParcelable.
        this.authResult = in.readParcelable(OMSAuthUrlRequest.BaseAuthResult.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, for example when the
     * receiver reads the Bundle from the Message.
     */
    public static final Creator<OMSOAuthResponse> CREATOR = new Creator<OMSOAuthResponse>() {
        @Override
        public OMSOAuthResponse createFromParcel(Parcel source) {
            return new OMSOAuthResponse(source);
        }

        @Override
        public OMSOAuthResponse[] newArray(int size) {
            return new OMSOAuthResponse[size];
        }
    };

    /**
     * code的响应
     */
    public static class OMSAuthCodeResult implements OMSAuthUrlRequest.BaseAuthResult, Parcelable {
        //授权码
        public String code;
        //重定向地址
        public String redirect_uri;

        /**
         * Returns the concrete implementation type, so code holding only a BaseAuthResult can tell
         * which kind of result it has.
         */
        @Override
        public Class<?> getClazz() {
            return OMSAuthCodeResult.class;
        }

        /**
         * Returns null for null or empty input. It also returns null for text that is not a JSON
         * object, because the JSONObject constructor throws before result is assigned. Example:
         * {"code":"c1","redirect_uri":"r1"} yields code "c1" and redirect_uri "r1".
         */
        public static OMSAuthCodeResult fromJson(String param) {
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            OMSAuthCodeResult result = null;
            try {
                JSONObject jsonObject = new JSONObject(param);
                result = new OMSAuthCodeResult();
                result.code = JsonUtil.getjsonString(jsonObject, "code");
                result.redirect_uri = JsonUtil.getjsonString(jsonObject, "redirect_uri");
            } catch (JSONException e) {
                UCLogUtil.e(TAG, e);
            }
            return result;
        }


        @NotNull
        @Override
        public String toString() {
            return "OMSAuthCodeResult{" +
                "code='" + code + '\'' +
                ", redirect_uri='" + redirect_uri + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor below, which reads code first and then
            // redirect_uri.
            dest.writeString(this.code);
            dest.writeString(this.redirect_uri);
        }

        public OMSAuthCodeResult() {
        }

        public OMSAuthCodeResult(Parcel in) {
            this.code = in.readString();
            this.redirect_uri = in.readString();
        }

        public static final Parcelable.Creator<OMSAuthCodeResult> CREATOR = new Parcelable.Creator<OMSAuthCodeResult>() {
            @Override
            public OMSAuthCodeResult createFromParcel(Parcel source) {
                return new OMSAuthCodeResult(source);
            }

            @Override
            public OMSAuthCodeResult[] newArray(int size) {
                return new OMSAuthCodeResult[size];
            }
        };
    }

    /**
     * token的响应
     */
    public static class OMSAuthTokenResult implements OMSAuthUrlRequest.BaseAuthResult, Parcelable {
        public String access_token;
        public String token_type;
        public long expires_in;
        public String scope;
        public String redirect_uri;
        public String id_token;

        @Override
        public Class<?> getClazz() {
            return OMSAuthTokenResult.class;
        }

        /**
         * Same null rules as OMSAuthCodeResult.fromJson: empty input or text that does not parse
         * as JSON gives null rather than a half-filled object.
         */
        public static OMSAuthTokenResult fromJson(String param) {
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            OMSAuthTokenResult result = null;
            try {
                JSONObject jsonObject = new JSONObject(param);
                result = new OMSAuthTokenResult();
                //access_token 为空时取 code
                result.access_token = JsonUtil.getjsonString(jsonObject, "access_token");
                // A payload carrying only a code still fills access_token:
                // {"code":"abc","token_type":"t"} gives access_token "abc" and token_type "t".
                if (TextUtils.isEmpty(result.access_token)) {
                    result.access_token = JsonUtil.getjsonString(jsonObject, "code");
                }
                result.token_type = JsonUtil.getjsonString(jsonObject, "token_type");
                result.expires_in = JsonUtil.getjsonLong(jsonObject, "expires_in");
                result.scope = JsonUtil.getjsonString(jsonObject, "scope");
                result.redirect_uri = JsonUtil.getjsonString(jsonObject, "redirect_uri");
                result.id_token = JsonUtil.getjsonString(jsonObject, "id_token");
            } catch (JSONException e) {
                UCLogUtil.e(TAG, e);
            }
            return result;
        }

        @NotNull
        @Override
        public String toString() {
            return "OMSAuthTokenResult{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", scope='" + scope + '\'' +
                ", redirect_uri='" + redirect_uri + '\'' +
                ", id_token='" + id_token + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The long expires_in sits between strings, so the constructor must call readLong at
            // exactly the third position.
            dest.writeString(this.access_token);
            dest.writeString(this.token_type);
            dest.writeLong(this.expires_in);
            dest.writeString(this.scope);
            dest.writeString(this.redirect_uri);
            dest.writeString(this.id_token);
        }

        public OMSAuthTokenResult() {
        }

        public OMSAuthTokenResult(Parcel in) {
            this.access_token = in.readString();
            this.token_type = in.readString();
            this.expires_in = in.readLong();
            this.scope = in.readString();
            this.redirect_uri = in.readString();
            this.id_token = in.readString();
        }

        public static final Parcelable.Creator<OMSAuthTokenResult> CREATOR = new Parcelable.Creator<OMSAuthTokenResult>() {
            @Override
            public OMSAuthTokenResult createFromParcel(Parcel source) {
                return new OMSAuthTokenResult(source);
            }

            @Override
            public OMSAuthTokenResult[] newArray(int size) {
                return new OMSAuthTokenResult[size];
            }
        };
    }


}
