package com.platform.usercenter.account.ams.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call to the account service: its request type, its parameters and the caller's basic
 * info as JSON, and the trace id.
 */
public class IpcRequest implements Parcelable {
    private int requestType;
    private String paramsJson;
    private String basicInfo;
    private String traceId;

    public IpcRequest() {
    }

    protected IpcRequest(Parcel in) {
        requestType = in.readInt();
        paramsJson = in.readString();
        basicInfo = in.readString();
        traceId = in.readString();
    }

    public static final Creator<IpcRequest> CREATOR = new Creator<IpcRequest>() {
        @Override
        public IpcRequest createFromParcel(Parcel in) {
            return new IpcRequest(in);
        }

        @Override
        public IpcRequest[] newArray(int size) {
            return new IpcRequest[size];
        }
    };

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestType);
        dest.writeString(paramsJson);
        dest.writeString(basicInfo);
        dest.writeString(traceId);
    }
}
