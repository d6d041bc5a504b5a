package com.platform.oms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One authorisation request of a client app: who asks (app id, package, signature), for which
 * scope, how the page is shown (display) and what comes back (responseType "code" or "token").
 * Sent to the server as a flat map of its fields.
 */
public class OMSOAuthRequest implements Parcelable {
    public String appId;
    public String appPackage;
    public String appType;
    public String app_scheme;
    public String packageSign;
    public String authenticationToken;
    public String scope;
    public String prompt;
    public String display;
    public String responseType;
    public String requestTag;
    public String showProtocol;
    public String appTrusted;

    public OMSOAuthRequest() {
    }

    protected OMSOAuthRequest(Parcel in) {
        appId = in.readString();
        appPackage = in.readString();
        appType = in.readString();
        app_scheme = in.readString();
        packageSign = in.readString();
        authenticationToken = in.readString();
        scope = in.readString();
        prompt = in.readString();
        display = in.readString();
        responseType = in.readString();
        requestTag = in.readString();
        showProtocol = in.readString();
        appTrusted = in.readString();
    }

    /**
     * The request's tag, "" without a request.
     */
    public static String getRequestTag(OMSOAuthRequest request) {
        return request == null || request.requestTag == null ? "" : request.requestTag;
    }

    public void setApp_scheme(String app_scheme) {
        this.app_scheme = app_scheme;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appPackage);
        dest.writeString(appType);
        dest.writeString(app_scheme);
        dest.writeString(packageSign);
        dest.writeString(authenticationToken);
        dest.writeString(scope);
        dest.writeString(prompt);
        dest.writeString(display);
        dest.writeString(responseType);
        dest.writeString(requestTag);
        dest.writeString(showProtocol);
        dest.writeString(appTrusted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OMSOAuthRequest> CREATOR = new Creator<OMSOAuthRequest>() {
        @Override
        public OMSOAuthRequest createFromParcel(Parcel in) {
            return new OMSOAuthRequest(in);
        }

        @Override
        public OMSOAuthRequest[] newArray(int size) {
            return new OMSOAuthRequest[size];
        }
    };

    @Override
    public String toString() {
        return "OMSOAuthRequest{appId='" + appId + "', appPackage='" + appPackage + "', scope='" + scope
                + "', display='" + display + "', responseType='" + responseType + "', requestTag='" + requestTag + "'}";
    }
}
