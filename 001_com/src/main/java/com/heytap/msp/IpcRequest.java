package com.heytap.msp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request sent to the MSP app over its binder: the request's class name and its JSON.
 */
public class IpcRequest implements Parcelable {
    private String paramsClassName;
    private String params;

    public IpcRequest() {
    }

    protected IpcRequest(Parcel in) {
        paramsClassName = in.readString();
        params = in.readString();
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

    public String getParamsClassName() {
        return paramsClassName;
    }

    public void setParamsClassName(String paramsClassName) {
        this.paramsClassName = paramsClassName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramsClassName);
        dest.writeString(params);
    }
}
