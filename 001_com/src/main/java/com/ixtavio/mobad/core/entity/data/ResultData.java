/*
 * Pairs an int result code with a message, where code 0 means success, and passes it between
 * components as a Parcelable. The static helpers read code and message without a null check by the
 * caller. With no result given they fall back to -1 and "Unknown error. ".
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 结果返回值
 */
public class ResultData implements Parcelable {
    public static final int RC_SUCCESS = 0;
    public static final int RC_UNKNOWN = -1;
    public static final String MSG_SUCCESS = "Success. ";
    public static final String MSG_UNKNOWN = "Unknown error. ";
    /**
     * One shared instance. Because code and msg are public and non-final, assigning to them
     * through this reference changes it for every user.
     */
    public static final ResultData DEFAULT_SUCCESS_DATA = new ResultData(RC_SUCCESS, MSG_SUCCESS);
    private static final String TAG = "ResultData";

    public int code;
    public String msg;

    public ResultData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static int getCode(ResultData resultData) {
        if (resultData != null) {
            return resultData.code;
        }
        return RC_UNKNOWN;
    }

    public static String getMsg(ResultData resultData) {
        if (resultData != null) {
            return resultData.msg;
        }
        return MSG_UNKNOWN;
    }

    public ResultData(Parcel in) {
        // If reading fails the error is logged and unread fields keep their defaults, code 0 and
        // msg null.
        try {
            code = in.readInt();
            msg = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "ResultData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(code);
            dest.writeString(msg);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel in) {
            return new ResultData(in);
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };

    @Override
    public String toString() {
        // For DEFAULT_SUCCESS_DATA this yields ResultData{code=0, msg='Success. '}.
        return "ResultData{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            '}';
    }

    /**
     * Only code 0 counts as success. Every other value, including RC_UNKNOWN, is a failure.
     */
    public boolean isSuccess() {
        return code == RC_SUCCESS;
    }
}
